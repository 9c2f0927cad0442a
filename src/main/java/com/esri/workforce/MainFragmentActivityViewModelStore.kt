/*
 * Hands out a fragment's ViewModelStore taken from its host activity, so view models are shared at
 * activity scope.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class MainFragmentActivityViewModelStore(private val fragment: Fragment) :
        () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
