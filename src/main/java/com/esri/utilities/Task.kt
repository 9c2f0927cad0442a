package com.esri.utilities

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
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
    // Cancellation of await also lands here as a Failure, because CancellationException is an
    // Exception.
    return try {
        ResultOf.Success(await())
    } catch (ex: Exception) {
        ResultOf.Failure(ex)
    }
}
