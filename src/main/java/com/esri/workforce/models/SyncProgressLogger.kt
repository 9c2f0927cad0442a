/*
 * Logs sync job progress as a function of an Int. Each call writes the job's own progress rather
 * than the passed value, then every job message numbered from one, such as Message 1/3, all
 * prefixed with the map id.
 */
package com.esri.workforce.models

import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncJob
import com.esri.utilities.logs.Logger

internal class SyncProgressLogger(
    private val capability: WorkforceCapability,
    private val job: OfflineMapSyncJob
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        Logger.log(
            "[${capability.workforceConfiguration.mapId}] - Progress: ${job.progress}",
            Logger.LogCategory.Sync
        )

        for ((messageNumber, message) in job.messages.withIndex()) {
            Logger.log(
                "[${capability.workforceConfiguration.mapId}] - Message ${messageNumber + 1}/${job.messages.size}: ${message.message}",
                Logger.LogCategory.Sync
            )
        }
    }
}
