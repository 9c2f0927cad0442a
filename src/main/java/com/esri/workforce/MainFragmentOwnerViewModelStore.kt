/*
 * Resolves a ViewModelStore lazily by calling the owner producer on each invocation and returning
 * that owner's store.
 */
package com.esri.workforce

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class MainFragmentOwnerViewModelStore(
    private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
