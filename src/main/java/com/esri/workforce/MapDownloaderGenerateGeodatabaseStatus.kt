/*
 * Serves as a status-change callback for a geodatabase generation job, logging the job's current
 * status message under the download category, tagged with the item id.
 */
package com.esri.workforce

import com.esri.agsextensions.statusMessage
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob
import com.esri.utilities.logs.Logger

class MapDownloaderGenerateGeodatabaseStatus(private val itemId: String, private val job:GenerateGeodatabaseJob):()->Unit
{
    override fun invoke()
    {
        Logger.log("[${itemId}] - ${job.statusMessage}", Logger.LogCategory.Download)
    }
}
