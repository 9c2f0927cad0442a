package com.esri.utilities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Wraps a value sent through [LiveData] so that it is handled once: a re-delivery of the same
 * [Event] (e.g. after a configuration change) gives no content.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content the first time and marks it handled; null on every later call.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}

/**
 * The callback runs only when getContentIfNotHandled returns non-null content.
 */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEventUnhandledContent: (T) -> Unit) {
    this.observe(owner) {
        it?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}

fun <T> MutableLiveData<Event<T>>.raiseEvent(arg: T) {
    // postValue works off the main thread, but several posts before dispatch deliver only the
    // last.
    postValue(Event(arg))
}

fun MutableLiveData<Event<Unit>>.raiseEvent() {
    postValue(Event(Unit))
}
