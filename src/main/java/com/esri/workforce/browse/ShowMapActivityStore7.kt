/*
 * Returns the activity's view model store at call time; requireActivity throws if the fragment is
 * detached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ShowMapActivityStore7(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = ({ fragment.requireActivity() })().viewModelStore
}
