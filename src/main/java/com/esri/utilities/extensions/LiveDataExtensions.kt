/*
 * Helpers that re-emit a LiveData's current value, suspend until a non-null value arrives, and
 * collect emissions inside a coroutine scope.
 */
package com.esri.utilities.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Assigning the current value back to itself makes every observer fire again with the same value.
 * As a setValue call, it must run on the main thread.
 */
@Suppress("UNCHECKED_CAST")
fun MutableLiveData<*>.notifyChanged() {
    (this as MutableLiveData<Any?>).value = value
}

/**
 * The observer is kept forever until the first non-null value arrives, so null emissions are
 * skipped. Removing the observer on resume and on cancellation keeps it from leaking.
 */
suspend fun <T> LiveData<T>.awaitNonNullValue(): T =
    suspendCancellableCoroutine { continuation ->
        val observer = object : Observer<T> {
            override fun onChanged(value: T) {
                if (value != null) {
                    removeObserver(this)
                    if (continuation.isActive) continuation.resume(value)
                }
            }
        }

        continuation.invokeOnCancellation { removeObserver(observer) }
        observeForever(observer)
    }


/**
 * Collection runs until the returned Job or its scope is cancelled.
 */
inline fun <T> LiveData<T>.observe(coroutineScope: CoroutineScope, crossinline block: suspend (T) -> Unit): Job =
    coroutineScope.launch {
       asFlow().collect {
           block(it)
       }
    }
