/*
 * Logs the sync job's status message, prefixed by the map id, each time it is invoked as a
 * no-argument function.
 */
package com.esri.workforce.models

import com.esri.agsextensions.statusMessage
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncJob
import com.esri.utilities.logs.Logger

internal class SyncStatusLogger(
    private val capability: WorkforceCapability,
    private val job: OfflineMapSyncJob
) : () -> Unit {
    override fun invoke() {
        Logger.log(
            "[${capability.workforceConfiguration.mapId}] - ${job.statusMessage}",
            Logger.LogCategory.Sync
        )
    }
}
