/*
 * Supplies the host activity's ViewModelStore, so view models are shared at activity scope.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class RequireActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Resolved on each call, and throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
