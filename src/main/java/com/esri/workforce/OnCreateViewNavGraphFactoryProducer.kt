/*
 * Uses factoryProducer's result when both the producer and its result are non-null. Only otherwise
 * is the lazy back stack entry resolved, and its default factory is used.
 */
package com.esri.workforce

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.Lazy
import kotlin.reflect.KProperty

class OnCreateViewNavGraphFactoryProducer(private val factoryProducer: (() -> ViewModelProvider.Factory?)?, private val backStackEntry: Lazy<NavBackStackEntry>, private val backStackEntryMetadata: KProperty<*>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = factoryProducer?.invoke() ?: backStackEntry.value.defaultViewModelProviderFactory
}
