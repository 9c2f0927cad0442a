/*
 * Calls the owner producer on each invoke and returns that owner's view model store.
 */
package com.esri.workforce

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SpecialOwnerViewModelStore(
    private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
