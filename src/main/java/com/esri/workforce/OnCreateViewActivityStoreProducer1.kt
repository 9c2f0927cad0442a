/*
 * Returns the host activity's ViewModelStore; requireActivity throws if the fragment is detached.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class OnCreateViewActivityStoreProducer1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
