/*
 * Adds a lambda-based property-change listener for data binding and a helper for trimming string
 * paths.
 */
package com.esri.utilities.extensions

import androidx.databinding.Observable

/**
 * Returns the registered callback so the caller can remove it later.
 */
inline fun Observable.addOnPropertyChangedCallback(crossinline onPropertyChanged: (sender: Observable?, propertyId: Int) -> Unit) =
    object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            onPropertyChanged(sender, propertyId)
        }
    }.also { this.addOnPropertyChangedCallback(it) }

/**
 * Removes everything after the last slash: "a/b/c" gives "a/b", and "abc" gives "".
 */
fun String.dropLastUriComponent(): String  =
    this.split("/").dropLast(1).joinToString(separator = "/")
