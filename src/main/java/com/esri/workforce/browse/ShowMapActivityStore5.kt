/*
 * Gives the view model store of the fragment's host activity, looked up per call; throws when
 * unattached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ShowMapActivityStore5(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = ({ fragment.requireActivity() })().viewModelStore
}
