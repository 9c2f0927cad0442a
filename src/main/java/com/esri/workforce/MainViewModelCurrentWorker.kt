/*
 * Yields the capability's current worker only while its status is Working; otherwise, including
 * when there is no current worker, it yields null.
 */
package com.esri.workforce

import com.esri.workforce.models.Worker
import com.esri.workforce.models.WorkforceCapability

internal class MainViewModelCurrentWorker(private val capability: WorkforceCapability) :
    () -> Worker? {

    override fun invoke(): Worker? {
        val currentWorker = capability.workerStore.currentWorker
        return if (currentWorker?.status == Worker.Status.Working) currentWorker else null
    }
}
