package com.esri.workforce

import com.esri.agsextensions.unregisterGeodatabase
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import com.esri.utilities.ResultOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A service that unregisters synced geodatabases. */
object UnregisterGeodatabaseService {

    /** Returns the sync info of the given [geodatabase]. */
    fun syncInfo(geodatabase: Geodatabase): SyncGeodatabaseInfo =
        SyncGeodatabaseInfo(geodatabase.serviceUrl, geodatabase.syncId)

    /** Returns the sync info of all distinct geodatabases backing the map's layers and tables */
    fun syncInfo(map: ArcGISMap): Iterable<SyncGeodatabaseInfo> =
        map.operationalLayers.filterIsInstance<FeatureLayer>()
            .mapNotNull { it.featureTable as? GeodatabaseFeatureTable }
            .plus(map.tables.filterIsInstance<GeodatabaseFeatureTable>())
            .mapNotNull { it.geodatabase }
            .toHashSet()
            .map { SyncGeodatabaseInfo(it.serviceUrl, it.syncId) }

    /**
     * Asynchronously unregisters the synced [geodatabase] from its remote service.
     */
    suspend fun unregister(geodatabase: Geodatabase) = withContext(Dispatchers.Default) {
        unregister(SyncGeodatabaseInfo(geodatabase.serviceUrl, geodatabase.syncId))
    }

    /**
     * Asynchronously unregisters all geodatabases backing the [map's layers][ArcGISMap.operationalLayers]
     * and [tables][ArcGISMap.tables] from their remote services.
     */
    suspend fun unregisterGeodatabases(map: ArcGISMap) = withContext(Dispatchers.Default) {
        // The set built by syncInfo(map) drops repeated geodatabases, so one shared by several
        // layers or tables is unregistered only once.
        unregister(syncInfo(map))
    }

    /** Asynchronously unregisters a list of [syncInfos]. */
    suspend fun unregister(syncInfos: Iterable<SyncGeodatabaseInfo>) = withContext(Dispatchers.Default) {
        // Unregisters one at a time, each awaited before the next; a failure never stops the loop
        // because the single-item overload ignores it.
        syncInfos.forEach { unregister(it) }
    }

    /** Asynchronously unregister a single instance of a [syncInfo]; failures are ignored. */
    private suspend fun unregister(syncInfo: SyncGeodatabaseInfo) =
        withContext<Unit>(Dispatchers.Default) {
        // A new sync task is built for every call from the stored service URL.
        val geodatabaseSyncTask = GeodatabaseSyncTask(syncInfo.url)
        // The result is dropped either way, so callers cannot tell whether unregistering
        // succeeded.
        when (geodatabaseSyncTask.unregisterGeodatabase(syncInfo.syncId)) {
            is ResultOf.Success -> {
                // We don't need to do anything.
            }
            is ResultOf.Failure -> {
            }
        }
    }
}
