/*
 * Returns the hosting activity's view model store on each call, making view models
 * activity-scoped.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelActivityStoreAlt(private val f: Fragment) : () -> ViewModelStore {
    override fun invoke() = f.requireActivity().viewModelStore
}
