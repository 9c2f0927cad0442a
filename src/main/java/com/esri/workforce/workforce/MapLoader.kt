/*
 * Opens a Workforce map saved on the device and builds the WorkforceCapability the app runs on.
 * load gets the map package and workers geodatabase through loadFromDevice and checks for the
 * assignments and workers layers and the assignment types, dispatchers and app integrations
 * tables, found by geodatabase service URL plus layer id. For preplanned maps it swaps those for
 * layers and tables from the separate geodatabase; otherwise it applies the saved basemap. It then
 * builds local-plus-remote stores, fetches them concurrently and closes files according to whether
 * loading succeeded. geodatabaseSyncInfo reuses the same file discovery, and the remaining helpers
 * read item.json, thumbnail.png and basemap.json from an item folder.
 */
package com.esri.workforce.workforce

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.esri.agsextensions.copy
import com.esri.agsextensions.load
import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.offline.OfflineItemStatus
import com.esri.utilities.ResultOf
import com.esri.workforce.Settings
import com.esri.workforce.SyncGeodatabaseInfo
import com.esri.workforce.UnregisterGeodatabaseService
import com.esri.workforce.browse.MapBrowseItem
import com.esri.workforce.models.LocalPortalItem
import com.esri.workforce.models.WorkforceCapability
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Has no instance state; every entry point is a companion function, so callers never construct it.
 */
class MapLoader {
    companion object {
        /**
         * Works on Dispatchers.Default and returns a Failure carrying the MapLoadException for the
         * first missing piece, checked in order. On success the returned map still depends on the
         * open map package, and on the geodatabase for preplanned maps, so the caller takes over
         * those files.
         */
        suspend fun load(context: Context, coroutineScope: CoroutineScope, mapBrowseItem: MapBrowseItem): ResultOf<MapLoadResult, MapLoadException> = withContext(Dispatchers.Default) {
            // we need to have workforce configuration on device
            val wc = mapBrowseItem.workforceConfiguration ?: return@withContext ResultOf.Failure(MapLoadException.InvalidMapStatus())

            // we need to have a map on device
            val localFiles = loadFromDevice(mapBrowseItem)
            // Read by the finally block: it becomes true only just before the success return, so
            // every early return or thrown exception closes both the geodatabase and the map
            // package.
            var loaded = false
            try {
            // Null here covers both a missing map folder and a package that failed to load in
            // loadFromDevice.
            val mobileMapPackage = localFiles.mapPackage ?: return@withContext ResultOf.Failure(MapLoadException.FailedToLoadMapPackage())
            // Only the package's first map is used; any further maps are ignored.
            val map = mobileMapPackage.maps.firstOrNull() ?: return@withContext ResultOf.Failure(MapLoadException.FailedToLoadMapPackage())
            try {
                map.load()
            } catch (exc: Exception) {
                // The exception's details are not kept; every map load error is reported as the
                // same failure type.
                return@withContext ResultOf.Failure(MapLoadException.FailedToLoadMapPackage())
            }

            // make sure there's a assignments layer for assignments url
            var assignmentsLayer = map.featureLayer(wc.assignmentsUrl) ?: return@withContext ResultOf.Failure(MapLoadException.AssignmentsLayerMissing())
            assignmentsLayer.tryLoad()
            // Read after the layer is loaded so the popup can be copied onto the replacement layer
            // in the preplanned branch.
            val assignmentsPopupDefinition = assignmentsLayer.popupDefinition

            // make sure there's a workers layer for workers url
            val workersLayer = map.featureLayer(wc.workersUrl) ?: return@withContext ResultOf.Failure(MapLoadException.WorkersLayerMissing())
            // tableLayer only ever returns GeodatabaseFeatureTable entries, so this cast succeeds
            // whenever the lookup found a table.
            val assignmentTypeTable = map.tableLayer(wc.assignmentTypesUrl) as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.AssignmentTypesTableMissing())
            val appIntegrationsTable = map.tableLayer(wc.appIntegrationsUrl) as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.AppIntegrationsTableMissing())

            // load the workers layer
            workersLayer.tryLoad()
            val workersPopupDefinition = workersLayer.popupDefinition

            // maps must have a dispatchers table
            val dispatcherTable = map.tableLayer(wc.dispatchersUrl) as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.DispatchersTableMissing())
            dispatcherTable.tryLoad()

            // Preplanned maps draw assignments, workers and the three tables from
            // workers.geodatabase in the item folder, so that file must have loaded.
            if (wc.isPreplanned) {
                val geodatabase = localFiles.geodatabase
                        ?: return@withContext ResultOf.Failure(MapLoadException.InvalidMapStatus())
                assignmentsLayer.featureTable

                // remove online nodes
                map.operationalLayers.remove(assignmentsLayer)
                map.operationalLayers.remove(workersLayer)
                map.tables.remove(assignmentTypeTable)
                map.tables.remove(dispatcherTable)
                map.tables.remove(appIntegrationsTable)

                // Create an assignments layer with an on-device geodatabase's feature table.
                // The same is done with the Workers table.
                val offlineAssignmentsFeatureLayer = FeatureLayer(geodatabase.getGeodatabaseFeatureTableByServiceLayerId(0))
                        .apply {
                            // Shows only the current worker's assignments: a worker id a1b2
                            // becomes the filter workerid = '{A1B2}', with braces and upper case.
                            definitionExpression = "workerid = '{${wc.workerId.toString().uppercase()}}'"
                            setPopupDefinition(assignmentsPopupDefinition)
                            // Copying id, name, labels, refresh interval and rendering settings
                            // makes the replacement look and identify the same as the removed
                            // layer.
                            id = assignmentsLayer.id
                            name = assignmentsLayer.name
                            isLabelsEnabled = assignmentsLayer.isLabelsEnabled
                            refreshInterval = assignmentsLayer.refreshInterval
                            assignmentsLayer.labelDefinitions.forEach {
                                labelDefinitions.add(it)
                            }
                            // The cast assumes a unique value renderer; any other renderer throws
                            // ClassCastException, which leaves load after the finally block closes
                            // both files.
                            renderer = (assignmentsLayer.renderer as UniqueValueRenderer).copy()
                            renderingMode = assignmentsLayer.renderingMode
                        }

                // Only the popup, id, name and labels are carried over to the workers replacement;
                // renderer and refresh settings are not copied.
                val offlineWorkersFeatureLayer = FeatureLayer(geodatabase.getGeodatabaseFeatureTableByServiceLayerId(1))
                        .apply {
                            setPopupDefinition(workersPopupDefinition)
                            id = workersLayer.id
                            name = workersLayer.name
                            isLabelsEnabled = workersLayer.isLabelsEnabled
                            workersLayer.labelDefinitions.forEach {
                                labelDefinitions.add(it)
                            }
                        }

                val offlineAssignmentTypesTable = geodatabase
                    .getGeodatabaseFeatureTableByServiceLayerId(3)
                    ?: return@withContext ResultOf.Failure(MapLoadException.AssignmentTypesTableMissing())

                val offlineDispatchersTable = geodatabase
                    .getGeodatabaseFeatureTableByServiceLayerId(2)
                    ?: return@withContext ResultOf.Failure(MapLoadException.DispatchersTableMissing())

                val offlineAppIntegrationsTable = geodatabase
                    .getGeodatabaseFeatureTableByServiceLayerId(4)
                    ?: return@withContext ResultOf.Failure(MapLoadException.AppIntegrationsTableMissing())

                // add offline nodes
                map.operationalLayers.add(offlineAssignmentsFeatureLayer)
                map.operationalLayers.add(offlineWorkersFeatureLayer)
                map.tables.add(offlineAssignmentTypesTable)
                map.tables.add(offlineDispatchersTable)
                map.tables.add(offlineAppIntegrationsTable)
            }
            else {
                // The basemap comes from basemap.json in the same item folder that loadFromDevice
                // searched.
                val basemapDir = (mapBrowseItem.status as? OfflineItemStatus.OnDevice)?.file
                        ?: return@withContext ResultOf.Failure(MapLoadException.FailedToLoadBasemap())
                when (val basemap = loadBasemap(basemapDir)) {
                    is ResultOf.Failure -> return@withContext ResultOf.Failure(MapLoadException.FailedToLoadBasemap())
                    is ResultOf.Success -> map.basemap = basemap.value
                }

                // Put the workers layer on top of the assignments layer
                map.operationalLayers.remove(workersLayer)
                map.operationalLayers.remove(assignmentsLayer)
                map.operationalLayers.add(assignmentsLayer)
                map.operationalLayers.add(workersLayer)
            }

            // Generate Workforce Mobile capability
            // Get the worker id
            val workerId = wc.workerId
                    ?: return@withContext ResultOf.Failure(MapLoadException.InvalidWorkerId())

            // get assignments layer
            assignmentsLayer = map.featureLayer(wc.assignmentsUrl)
                    ?: return@withContext ResultOf.Failure(MapLoadException.AssignmentsLayerMissing())

            // get workers feature layer
            val workersFeatureLayer = map.featureLayer(wc.workersUrl)
                    ?: return@withContext ResultOf.Failure(MapLoadException.WorkersLayerMissing())

            // apply definition expression to workers layer to prevent the current worker's location from being updated while using the app
            val workersTable = workersFeatureLayer.featureTable as? ArcGISFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.WorkersLayerMissing())
            // The table is loaded before globalIdField is read for the expression below.
            workersTable.tryLoad()
            // Combines any configured filter with an exclusion of the current worker: with "status
            // = 1", global id field GlobalID and worker id x the result is status = 1 AND GlobalID
            // != '{X}'; with no configured filter it is just GlobalID != '{X}'.
            val originalDefinitionExpression = wc.workersLayerDefinitionExpression ?: ""
            val prependedExpression = if (originalDefinitionExpression.isNotEmpty()) "$originalDefinitionExpression AND " else originalDefinitionExpression
            val exp = "$prependedExpression${workersTable.globalIdField} != '{${workerId.toString().uppercase()}}'"
            workersFeatureLayer.definitionExpression = exp

            // get assignment and worker geodatabase feature tables
            val assignmentsGDBFeatureTable = assignmentsLayer.featureTable as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.AssignmentsLayerMissing())
            val workersGDBFeatureTable = workersFeatureLayer.featureTable as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.WorkersLayerMissing())

            // get the assignment types feature tables
            val assignmentTypesFeatureTable = map.tableLayer(wc.assignmentTypesUrl) as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.AssignmentTypesTableMissing())
            // Each store pairs its local table with a ServiceFeatureTable built from the same
            // configured URL.
            val assignmentTypesRemoteTable = ServiceFeatureTable(wc.assignmentTypesUrl)

            // fetch assignment types
            val assignmentTypeStore = AssignmentTypeStore(assignmentTypesFeatureTable, assignmentTypesRemoteTable).apply { fetchTypes() }

            // get remote tables
            val assignmentsRemoteTable = ServiceFeatureTable(wc.assignmentsUrl)
            val assignmentStore = AssignmentStore(assignmentsGDBFeatureTable, assignmentsRemoteTable, workerId)
            val workersRemoteTable = ServiceFeatureTable(wc.workersUrl)
            val workerStore = WorkerStore(workersGDBFeatureTable, workersRemoteTable, workerId)

            // load dispatchers
            val dispatchersFeatureTable = map.tableLayer(wc.dispatchersUrl) as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.DispatchersTableMissing())
            val dispatcherStore = DispatcherStore(
                localFeatureTable = dispatchersFeatureTable,
                serviceFeatureTable = ServiceFeatureTable(wc.dispatchersUrl)
            )

            // load app integrations
            val appIntegrationsFeatureTable = map.tableLayer(wc.appIntegrationsUrl) as? GeodatabaseFeatureTable
                    ?: return@withContext ResultOf.Failure(MapLoadException.AppIntegrationsTableMissing())
            val appIntegrationStore = AppIntegrationStore(
                localFeatureTable = appIntegrationsFeatureTable,
                serviceFeatureTable = ServiceFeatureTable(wc.appIntegrationsUrl)
            )

            // fetch dispatchers, workers, assignments and app integrations
            coroutineScope {
                launch {
                    dispatcherStore.fetchDispatchers()
                }
                launch {
                    workerStore.fetchWorkers()
                }
                launch {
                    // The current filter and sort settings are read at launch time, so later
                    // changes do not affect this fetch.
                    assignmentStore.fetchAssignments(assignmentTypeStore.assignmentTypes, Settings.assignmentFilter, Settings.sortType)
                }
                launch {
                    appIntegrationStore.fetchIntegrations()
                }
            }
            val workforceProject = WorkforceCapability(context, wc, map,
                assignmentStore, assignmentsLayer, workerStore,
                workersFeatureLayer, assignmentTypeStore, dispatcherStore,
                appIntegrationStore, title = mapBrowseItem.title)

            // After this, finally keeps the map package open for the returned map; it still closes
            // the geodatabase for non-preplanned maps, whose layers read from the package instead.
            loaded = true
            return@withContext ResultOf.Success(MapLoadResult(map, workforceProject))
            } finally {
                if (!loaded) {
                    localFiles.geodatabase?.close()
                    localFiles.mapPackage?.close()
                } else if (!wc.isPreplanned) {
                    localFiles.geodatabase?.close()
                }
            }
        }

        /**
         * Collects sync info from the package's first map and from workers.geodatabase; load or
         * lookup errors are swallowed, so a broken source just adds nothing and the list may be
         * empty. Both files are closed before returning.
         */
        suspend fun geodatabaseSyncInfo(mapBrowseItem: MapBrowseItem): Iterable<SyncGeodatabaseInfo> = withContext(Dispatchers.Default) {
            val ret = mutableListOf<SyncGeodatabaseInfo>()
            val localFiles = loadFromDevice(mapBrowseItem)
            // check map packages in the item folder for gdb
            localFiles.mapPackage?.maps?.firstOrNull()?.apply {
                try {
                    load()
                    val gdbs = UnregisterGeodatabaseService.syncInfo(this)
                    ret.addAll(gdbs)
                } catch (exc: Exception) {
                }
            }

            // check the item folder for gdb
            localFiles.geodatabase?.apply {
                try {
                    load()
                    ret.add(UnregisterGeodatabaseService.syncInfo(this))
                } catch (exc: Exception) {
                }
            }
            localFiles.geodatabase?.close()
            localFiles.mapPackage?.close()

            return@withContext ret
        }

        /**
         * Returns LocalFiles(null, null) when the item is not on the device or its folder has no
         * subfolder; otherwise each field is null only if its own load fails. The caller owns
         * closing whatever is returned.
         */
        internal suspend fun loadFromDevice(mapBrowseItem: MapBrowseItem): LocalFiles = withContext(Dispatchers.Default) {
            // We need to have the map package file
            val item = (mapBrowseItem.status as? OfflineItemStatus.OnDevice)?.file ?: return@withContext LocalFiles(null, null)
            // The map package is taken from the first subfolder listFiles reports; with several
            // subfolders, which one is used follows that listing order.
            val mapDir = item.listFiles { it: File -> it.isDirectory }
                ?.firstOrNull() ?: return@withContext LocalFiles(null, null)
            val mapPkg: MobileMapPackage? = MobileMapPackage(mapDir.path).let {
                try {
                    it.load()
                    it
                } catch (exc: Exception) {
                    null
                }
            }
            // The geodatabase is opened whether or not the map is preplanned; a missing file makes
            // load throw and yields null.
            val geodatabaseFile = item.resolve("workers.geodatabase")
            val geodatabase: Geodatabase? = Geodatabase(geodatabaseFile.path).let {
                try {
                    it.load()
                    it
                } catch (exc: Exception) {
                    null
                }
            }
            return@withContext LocalFiles(geodatabase, mapPkg)
        }

        /**
         * Reads item.json synchronously on the calling thread; read and parse errors come back as
         * Failure with the original exception.
         */
        fun loadItem(directory: File): ResultOf<LocalPortalItem, Exception> {
            return try {
                val metaFile = directory.resolve("item.json")
                val json = metaFile.readText()
                val projectItem = Gson().fromJson(json, LocalPortalItem::class.java)
                ResultOf.Success(projectItem)
            } catch (exc: Exception) {
                ResultOf.Failure(exc)
            }
        }

        /**
         * Runs on Dispatchers.IO; decodeFile gives null for a missing or undecodable file, and the
         * catch also turns thrown errors into null.
         */
        suspend fun loadThumbnail(directory: File): Bitmap? = withContext(Dispatchers.IO) {
            return@withContext try {
                val thumbnailFile = directory.resolve("thumbnail.png")
                BitmapFactory.decodeFile(thumbnailFile.path)
            } catch (exc: Exception) {
                null
            }
        }

        /**
         * Any read, parse or load error becomes the same FailedToLoadBasemap failure, without the
         * cause.
         */
        internal suspend fun loadBasemap(directory: File): ResultOf<Basemap, MapLoadException> = withContext(Dispatchers.Default) {
            return@withContext try {
                // We need to have the basemap file
                val basemapFile = directory.resolve("basemap.json")
                val basemap = Basemap.fromJson(basemapFile.readText())
                basemap.load()
                ResultOf.Success(basemap)
            } catch (exc: Exception) {
                ResultOf.Failure(MapLoadException.FailedToLoadBasemap())
            }
        }

        /**
         * Gets the first table that matches the given service url from an [ArcGISMap].
         *
         * @param serviceUrl The url of the table's remote service.
         */
        internal fun ArcGISMap.tableLayer(serviceUrl: String): FeatureTable? {
            // Each geodatabase table's key is its geodatabase service URL, a slash and its layer
            // id, for example a service URL ending FeatureServer with id 3 gives FeatureServer/3;
            // the match is an exact string comparison and tables of other types never match.
            return tables.firstOrNull { (it as? GeodatabaseFeatureTable)?.let { table -> (table.geodatabase.serviceUrl + "/" + table.serviceLayerId).equals(serviceUrl) } ?: false }
        }

        /**
         * Gets the first layer with the given service URL from an [ArcGISMap].
         *
         * @param serviceUrl The URL of the layer's remote service.
         */
        internal fun ArcGISMap.featureLayer(serviceUrl: String): FeatureLayer? {
            // Non-feature layers and layers not backed by a geodatabase table are skipped; keys
            // are built and compared as in tableLayer.
            return operationalLayers.mapNotNull { it as? FeatureLayer }
                .firstOrNull { (it.featureTable as? GeodatabaseFeatureTable)?.let { table -> (table.geodatabase.serviceUrl + "/" + table.serviceLayerId).equals(serviceUrl) } ?: false }
        }

        /**
         * Either field is null when its file is absent or fails to load. geodatabaseSyncInfo
         * closes both. load closes both when it fails and the geodatabase for non-preplanned maps;
         * otherwise it leaves them open because the returned map uses them.
         */
        internal data class LocalFiles(val geodatabase: Geodatabase?, val mapPackage: MobileMapPackage?)
    }
}
