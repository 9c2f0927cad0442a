/*
 * Supplies the activity's ViewModelStore, so stored view models live with the activity, not the
 * fragment.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewStoreProvider1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
