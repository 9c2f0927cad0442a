/*
 * Extension helpers that fetch a ViewModel from the store of the current navigation destination's
 * back stack entry, so callers on the same destination share one instance. Each variant requires a
 * current destination, looks up its back stack entry by id, and asks a ViewModelProvider built on
 * that entry's store. They differ only in receiver (Fragment, View or NavController), an optional
 * key and an optional factory.
 */
package com.esri.popupui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

inline fun <reified VM : ViewModel> Fragment.currentDestinationScopedViewModel(): VM {
    val navigationController = findNavController()
    // requireNotNull throws IllegalArgumentException when the controller has no current
    // destination.
    val currentNavigationFragmentId = requireNotNull(navigationController.currentDestination).id
    // Looking up by destination id returns the topmost entry for that id.
    val viewModelStoreOwner = navigationController.getBackStackEntry(currentNavigationFragmentId)
    val factory = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            viewModelStoreOwner.defaultViewModelProviderFactory)
    return factory[VM::class.java]
}

inline fun <reified VM : ViewModel> View.currentDestinationScopedViewModel(): VM {
    val navigationController = findNavController()
    val currentNavigationFragmentId = requireNotNull(navigationController.currentDestination).id
    val viewModelStoreOwner = navigationController.getBackStackEntry(currentNavigationFragmentId)
    val factory = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            viewModelStoreOwner.defaultViewModelProviderFactory)
    return factory[VM::class.java]
}

/**
 * With a key, the same class under different keys gives separate instances; the same key and class
 * return the same one.
 */
inline fun <reified VM : ViewModel> View.currentDestinationScopedViewModel(key: String): VM {
    val navigationController = findNavController()
    val currentNavigationFragmentId = requireNotNull(navigationController.currentDestination).id
    val viewModelStoreOwner = navigationController.getBackStackEntry(currentNavigationFragmentId)
    val factory = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            viewModelStoreOwner.defaultViewModelProviderFactory)
    return factory[key, VM::class.java]
}

inline fun <reified VM : ViewModel> NavController.currentDestinationScopedViewModel(key: String): VM {
    val currentNavigationFragmentId = requireNotNull(currentDestination).id
    val viewModelStoreOwner = getBackStackEntry(currentNavigationFragmentId)
    val factory = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            viewModelStoreOwner.defaultViewModelProviderFactory)
    return factory[key, VM::class.java]
}

/**
 * The factory parameter is used in the initializer below before the local val of the same name
 * shadows it. A null factory falls back to the entry's default factory. A supplied factory is only
 * used when the store holds no instance yet.
 */
inline fun <reified VM : ViewModel> NavController.currentDestinationScopedViewModel(factory: ViewModelProvider.Factory? = null): VM {
    val currentNavigationFragmentId = requireNotNull(currentDestination).id
    val viewModelStoreOwner = getBackStackEntry(currentNavigationFragmentId)
    val factory = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            factory ?: viewModelStoreOwner.defaultViewModelProviderFactory)
    return factory[VM::class.java]
}
