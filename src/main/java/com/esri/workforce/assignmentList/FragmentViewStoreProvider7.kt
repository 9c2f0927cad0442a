/*
 * Gives the owning activity's ViewModelStore, sharing view models at activity scope instead of
 * fragment scope.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewStoreProvider7(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
