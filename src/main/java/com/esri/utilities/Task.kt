package com.esri.utilities

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Allows for suspending coroutines that are waiting on a Google Play services Task to complete.
 */
suspend fun <T> Task<T>.await(): T {
    return suspendCancellableCoroutine { cont ->
        addOnSuccessListener {
            // Only resumes while the coroutine is still active, so a cancelled await is not
            // resumed.
            if (cont.isActive) cont.resume(it)
        }
        addOnFailureListener {
            if (cont.isActive) cont.resumeWithException(it)
        }
    }
}

/**
 * Results in either a success with the Google Play services Task result or a failure with the thrown exception.
 */
suspend fun <T> Task<T>.awaitCatching(): ResultOf<T, Exception> {
    // Cancellation of await also lands here, because CancellationException is an Exception; it is
    // rethrown when the calling coroutine is cancelled, otherwise it becomes a Failure.
    return try {
        ResultOf.Success(await())
    } catch (ex: Exception) {
        currentCoroutineContext().ensureActive()
        ResultOf.Failure(ex)
    }
}
