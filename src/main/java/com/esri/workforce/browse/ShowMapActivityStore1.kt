/*
 * Returns the host activity's view model store, looked up at call time; throws when detached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ShowMapActivityStore1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = ({ fragment.requireActivity() })().viewModelStore
}
