/*
 * Returns the host activity's ViewModelStore, so view models kept there are scoped to the
 * activity.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SearchPopupViewStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
