package com.esri.agsextensions

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Forces a load on the loadable.
 */
suspend fun <T : Loadable> T.load(): Unit = suspendCancellableCoroutine { cont ->
    // Define the event listener
    val listener = Runnable {
        // The listener can fire after cancellation, and resuming a completed continuation again
        // would throw.
        if (cont.isCompleted) return@Runnable
        when (loadStatus) {
            LoadStatus.LOADED -> cont.resume(Unit)
            // A failed load is rethrown to the caller with the loadable's load error.
            LoadStatus.FAILED_TO_LOAD -> cont.resumeWithException(loadError)
            else -> cont.resume(Unit)
        }
    }

    // Add event listener
    addDoneLoadingListener(listener)

    // Remove listener if cancelled
    cont.invokeOnCancellation { removeDoneLoadingListener(listener) }

    // Init the async load
    if (loadStatus == LoadStatus.FAILED_TO_LOAD)
        // A previous failure is retried explicitly so the load runs again.
        retryLoadAsync()
    else
        loadAsync()
}

/**
 * Forces a load on the loadable.
 * Exceptions on failure to load is ignored.
 */
suspend fun <T : Loadable> T.tryLoad() {
    try {
        load()
    } catch (_: Exception) {
    }
}

// resumes the continuation with the result of the future once the future is done
private fun <T> onDone(continuation: CancellableContinuation<T>, future: ListenableFuture<T>) {
    if (continuation.isCompleted)
        return
    val result = try {
        // The future is done here, so get() returns without blocking. Its failure is passed to the
        // caller.
        future.get()
    } catch (e: Throwable) {
        continuation.resumeWithException(e)
        return
    }
    continuation.resume(result)
}

/**
 * Suspends until the future is done. The result of the future is returned.
 * In the case of the job being cancelled when waiting for completion the future will also be cancelled.
 */
suspend fun <T> ListenableFuture<T>.await(): T = suspendCancellableCoroutine { continuation ->
    val listener = Runnable { onDone(continuation, this) }
    addDoneListener(listener)
    continuation.invokeOnCancellation {
        removeDoneListener(listener)
        // Passing false means a running task is not interrupted, only marked cancelled.
        cancel(false)
    }
}
