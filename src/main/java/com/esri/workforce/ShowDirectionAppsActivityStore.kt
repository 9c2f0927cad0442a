/*
 * Returns the hosting activity's view model store, so view models are shared across the activity.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ShowDirectionAppsActivityStore(private val f: Fragment) : () -> ViewModelStore {
    override fun invoke() =
        f.requireActivity().viewModelStore
}
