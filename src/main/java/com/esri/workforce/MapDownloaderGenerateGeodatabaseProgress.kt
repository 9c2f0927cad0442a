/*
 * Serves as a progress callback for a geodatabase generation job: each call stores the new value
 * in the shared tracker, then logs the job's progress, tagged with the item id.
 */
package com.esri.workforce

import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob
import com.esri.utilities.ProgressTracker
import com.esri.utilities.logs.Logger

class MapDownloaderGenerateGeodatabaseProgress(private val progressTracker:ProgressTracker, private val itemId: String, private val job:GenerateGeodatabaseJob):(Int)->Unit
{
    override fun invoke(newProgress:Int)
    {
        progressTracker.progress = newProgress

        Logger.log("[$itemId] - Progress: ${job.progress}", Logger.LogCategory.Download)

        // Each call logs the whole message list again, numbered from 1, so the second of five
        // messages appears as 2/5.
        job.messages.forEachIndexed { i, message ->
            Logger.log("[${itemId}] - Message ${i+1}/${job.messages.size}: ${message.message}", Logger.LogCategory.Download)
        }
    }
}
