package com.esri.utilities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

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
