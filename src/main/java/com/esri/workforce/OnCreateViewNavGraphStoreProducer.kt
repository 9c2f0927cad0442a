/*
 * Supplies the ViewModelStore of the nav graph back stack entry; the first invoke resolves the
 * lazy entry.
 */
package com.esri.workforce

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.reflect.KProperty

class OnCreateViewNavGraphStoreProducer(private val backStackEntry: Lazy<NavBackStackEntry>, private val backStackEntryMetadata: KProperty<*>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
