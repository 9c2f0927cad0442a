/*
 * Runs an ArcGIS job as a suspending call. It registers progress, change and done listeners,
 * starts the job, and resumes the coroutine once the done listener fires. If the coroutine is
 * cancelled first, the listeners are removed and the job is cancelled. A status extension maps the
 * job's status to a short text message.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.concurrent.Job
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Start the job and asynchronously process any progress updates it provides, once started. Will
 * end when the job ends. Cancelling the coroutine also cancels the job.
 */
suspend fun Job.start(
    progressHandler: ((progress: Int) -> Unit)?,
    statusCallback: (() -> Unit)? = null
) = suspendCancellableCoroutine<Unit> {
    try {
        // Inside this lambda `this` is the Job, so the handler receives the job's current progress
        // value.
        val progressChangedListener = Runnable { progressHandler?.invoke(this.progress) }
        val jobChangedListener = Runnable { statusCallback?.invoke() }
        val jobDoneListener = object : Runnable {
            override fun run() {
                removeProgressChangedListener(progressChangedListener)
                removeJobDoneListener(this)
                removeJobChangedListener(jobChangedListener)
                it.resume(Unit)
            }
        }
        addProgressChangedListener(progressChangedListener)
        addJobDoneListener(jobDoneListener)
        addJobChangedListener(jobChangedListener)
        start()
        // Registered only after start(), so an exception thrown while starting skips this cleanup.
        it.invokeOnCancellation {
            removeProgressChangedListener(progressChangedListener)
            removeJobDoneListener(jobDoneListener)
            removeJobChangedListener(jobChangedListener)
            cancel()
        }
    } catch (e: Exception) {
        // Any exception during setup resumes normally with Unit instead of throwing, so callers
        // must inspect the job status to detect failure.
        it.resume(Unit)
    }
}

val Job.statusMessage: String
    get() {
        // Any status not listed here gets the unknown message.
        return when (status) {
            Job.Status.NOT_STARTED -> "job not started"
            Job.Status.STARTED -> "job started"
            Job.Status.PAUSED -> "job paused"
            Job.Status.SUCCEEDED -> "job succeeded"
            Job.Status.FAILED -> "job failed"
            else -> "unknown job status"
        }
    }
