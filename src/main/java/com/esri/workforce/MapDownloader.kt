package com.esri.workforce

import com.esri.agsextensions.attributeAsUUID
import com.esri.agsextensions.explanation
import com.esri.agsextensions.statusMessage
import com.esri.agsextensions.queryFeatures
import com.esri.agsextensions.start
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapParameters
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.esri.authentication.UserService
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.utilities.logs.Logger
import com.esri.workforce.models.WorkforceConfiguration
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MAP DOWNLOADER
 *
 * Downloads and reloads the objects required for an offline workforce app to function:
 *   (1) a basemap
 *   (2) a geodatabase; and
 *   (3) a workforce configuration object.
 */
class MapDownloader {

    /**
     * All members live in the companion object, so callers use MapDownloader without an instance
     * and no state is kept between calls.
     */
    companion object {

        // Filenames for downloaded objects
        internal const val BASEMAP_FILENAME: String = "basemap.json"
        /**
         * These names are resolved inside one download directory, so they must stay distinct or
         * one saved file would replace another.
         */
        internal const val IMAGE_FILENAME: String = "thumbnail.png"
        internal const val ITEM_FILENAME: String = "item.json"
        internal const val GEODATABASE_FILENAME: String = "workers.geodatabase"
        internal const val WORKFORCE_FILENAME: String = "workforce.json"

        // Name of the backup directory
        internal const val BACKUP_FOLDER_NAME: String = "backup"

        /**
         * Name of the temporary working folder.
         */
        internal const val TEMP_FOLDER_NAME: String = "temp"

        /** Table IDs for the geodatabase tables hosted by the service. */
        internal const val ASSIGNMENTS_TABLE_ID: Int = 0
        /**
         * Each ID from 0 to 4 must name a different table; two constants sharing a value would
         * point at the same table.
         */
        internal const val WORKERS_TABLE_ID: Int = 1
        internal const val DISPATCHERS_TABLE_ID: Int = 2
        internal const val ASSIGNMENT_TYPES_TABLE_ID: Int = 3
        internal const val APP_INTEGRATIONS_TABLE_ID: Int = 4

        /**
         * The full extent of the world in Web Mercator.
         */
        internal val worldExtent: Envelope = Envelope(
            -2.00377E7, -3.02411E7, 2.00377E7, 3.02411E7, // xMin, yMin, xMax, yMax
            SpatialReferences.getWebMercator()
        )

        /**
         * Downloads offline map and metadata objects for the specified web map.
         *
         * @param portalItem containing the URL of the web map containing pre-planned map areas.
         * @param directory that will contain the basemap, metadata, and workforce project.
         * @param appId of the app.
         * @param progressTracker measures download progress.
         * @return a [ResultOf] [WorkforceConfiguration] project.
         */
        suspend fun download(portalItem: PortalItem, directory: File, appId: String, progressTracker: ProgressTracker): ResultOf<WorkforceConfiguration, MapDownloadException> {
            // downloadInBackground takes appId before directory, the reverse of this method's
            // parameter order.
            return withContext(Dispatchers.Default) {
                MapDownloadBlock(portalItem, appId, directory, progressTracker).run { download() }
            }
        }

        /**
         * Loads the map from local files stored on disk.
         *
         * @param portalItem containing the URL of the web map containing pre-planned map areas.
         * @param folder containing the web map and geodatabase to open.
         * @param appId of the app.
         * @param progressTracker measures reload progress.
         * @return a [ResultOf] [Unit] once the map has been reloaded.
         */
        suspend fun reload(portalItem: PortalItem, folder: File, appId: String, progressTracker: ProgressTracker): ResultOf<Unit, MapReloadException> {
            return withContext(Dispatchers.Default) {
                // reloadInBackground takes the folder first, ahead of the portal item, unlike this
                // method's parameter order.
                com.esri.workforce.reload(folder, portalItem, appId, progressTracker)
            }
        }

        /**
         * Loads the layers of the specified map one after another.
         *
         * @param map including the layers to load.
         * @return a [Loadable].
         */
        internal suspend fun loadLayersSequential(map: ArcGISMap): Loadable? {
            // Layer loading runs on the IO dispatcher, unlike the download, reload and generation
            // steps, which use Default.
            return withContext(Dispatchers.IO) {
                com.esri.workforce.loadLayersSequential(map)
            }
        }

        /**
         * Serializes the [portalItem] metadata and stores it at the specified [directory].
         */
        internal suspend fun saveMetadata(portalItem: PortalItem, directory: File): ResultOf<Unit, Exception> {
            // Metadata is written on the IO dispatcher, as with layer loading.
            return withContext(Dispatchers.IO) {
                com.esri.workforce.saveMetadata(portalItem, directory)
            }
        }

        /**
         * Persists the JSON of a basemap within a specified directory.
         *
         * @return a [ResultOf] [Unit] once the JSON of the [basemap] object is written.
         */
        internal fun save(basemap: Basemap, directory: File): ResultOf<Unit, MapDownloadException> {
            // The basemap always goes to BASEMAP_FILENAME inside directory; writeText replaces any
            // file already there and throws if directory does not exist.
            val filename = directory.resolve(BASEMAP_FILENAME)
            // Serialization and write errors are both caught, so no Exception escapes; every
            // failure becomes FailedToWriteBasemapJson with the cause attached.
            return try {
                val jsonString = basemap.toJson()
                filename.writeText(jsonString)
                ResultOf.Success(Unit)
            } catch (e: Exception) {
                ResultOf.Failure(MapDownloadException.FailedToWriteBasemapJson(e))
            }
        }

        /**
         * Takes a task offline to the target [directory].
         *
         * @param offlineMapTask to take offline.
         * @param directory the directory in which to store the downloaded objects.
         * @param workersLayer the workers feature layer.
         * @param areaOfInterest of the map to take offline.
         * @param progressTracker measures the progress of taking the map offline.
         * @return a [ResultOf] [Unit] once files are stored at the [directory].
         */
        internal suspend fun takeMapOffline(offlineMapTask: OfflineMapTask, directory: File, workersLayer: FeatureLayer, areaOfInterest: Envelope, progressTracker: ProgressTracker): ResultOf<Unit, MapDownloadException> {
            return withContext(Dispatchers.Default) {
                // takeMapOfflineInBackground takes areaOfInterest and workersLayer before
                // directory, so the arguments are reordered here.
                com.esri.workforce.takeMapOffline(offlineMapTask, areaOfInterest, workersLayer, directory, progressTracker)
            }
        }

        /**
         * Returns the UUID of the worker found for the given [configuration].
         */
        internal suspend fun findWorkerId(configuration: WorkforceConfiguration): ResultOf<UUID, MapDownloadException> {
            return withContext(Dispatchers.Default) {
                findWorkerIdInBackground(configuration)
            }
        }

        /**
         * Finds the currently signed in worker's global id.
         *
         * @param configuration The [WorkforceConfiguration] for the application.
         * @return The UUID of the currently signed in worker, if found.
         */
        private suspend fun findWorkerIdInBackground(configuration:WorkforceConfiguration):ResultOf<UUID, MapDownloadException>
        {
            val username = UserService.user?.username

            // With no signed-in user, this returns InvalidWorkersService rather than
            // WorkerNotFound.
            if(username == null)
                return ResultOf.Failure(MapDownloadException.InvalidWorkersService())

            // query the workers to find the current user
            val table = ServiceFeatureTable(configuration.workersUrl)
            // For example, the username O'Brien becomes the clause userid = 'O''Brien'.
            val parameters = QueryParameters().apply {
                // quotes in the username are doubled so they stay inside the SQL literal
                whereClause = "userid = '${username.replace("'", "''")}'"
            }

            val features = table.queryFeatures(parameters)

            // Only the first matching worker is used, so if several share a user id, the query
            // order decides. No match gives null and ends as WorkerNotFound.
            val workerId:UUID? = when(features)
            {
                is ResultOf.Success -> features.value.firstOrNull()?.attributeAsUUID(table.globalIdField)
                is ResultOf.Failure -> return ResultOf.Failure(MapDownloadException.InvalidWorkersService())
            }

            // Null here also covers a matching feature that yields no id from the global id field.
            return if(workerId == null)
                ResultOf.Failure(MapDownloadException.WorkerNotFound())
            else
                ResultOf.Success(workerId)
        }

        /**
         * Downloads an offline map area.
         *
         * @param mapArea is the area of interest to build the offline map from.
         * @param offlineMapTask used to enqueue a [DownloadPreplannedOfflineMapJob].
         * @param directory the directory where the downloaded map area will be stored.
         * @param progressTracker measures the progress of the download.
         * @return a [ResultOf] [DownloadPreplannedOfflineMapResult] that can be used to access the
         * [DownloadPreplannedOfflineMapResult.getMobileMapPackage] if a download completed without error.
         */
        internal suspend fun downloadMapArea(mapArea: PreplannedMapArea, offlineMapTask: OfflineMapTask, directory: File, progressTracker: ProgressTracker): ResultOf<DownloadPreplannedOfflineMapResult, MapDownloadException> {
            return withContext(Dispatchers.Default) {
                downloadMapAreaInBackground(mapArea, offlineMapTask, directory, progressTracker)
            }
        }

        /**
         * Downloads a preplanned map area.
         *
         * @param mapArea The map area to download.
         * @param offlineMapTask The task used to download.
         * @param directory The directory to store the map area.
         * @param progressTracker Receives the download progress.
         * @return A [ResultOf] object encapsulating a [DownloadPreplannedOfflineMapResult] or a [MapDownloadException].
         */
        private suspend fun downloadMapAreaInBackground(mapArea:PreplannedMapArea, offlineMapTask:OfflineMapTask, directory:File, progressTracker:ProgressTracker):ResultOf<DownloadPreplannedOfflineMapResult, MapDownloadException>
        {
            // create parameters that specify what to download
            val parameters = DownloadPreplannedOfflineMapParameters(mapArea)

            // create a job that will download the preplanned map area
            val job = offlineMapTask.downloadPreplannedOfflineMap(parameters, directory.path)

            // start the job and wait for results
            job.start(
                    // handle progress updates
                    progressHandler = {
                        progressTracker.progress = it

                        Logger.log("[${mapArea.portalItem?.itemId}] - Progress: ${job.progress}", Logger.LogCategory.Download)

                        job.messages.forEachIndexed { i, message ->
                            Logger.log("[${mapArea.portalItem?.itemId}] - Message ${i+1}/${job.messages.size}: ${message.message}", Logger.LogCategory.Download)
                        }
                    },

                    // handle status changes
                    statusCallback = {
                        Logger.log("[${mapArea.portalItem?.itemId}] - ${job.statusMessage}", Logger.LogCategory.Download)
                    })

            // handle any errors
            val jobError = job.error
            // The job result is read only after the error check, since a failed job is reported
            // through its error alone.
            return if(jobError == null)
            {
                // A job that ends without an error can still have failed on single layers or
                // tables, so any such error makes the whole download fail, not just part of it.
                if(job.result.layerErrors.isEmpty() && job.result.tableErrors.isEmpty())
                {
                    Logger.log("[${mapArea.portalItem?.itemId}] - The map download completed successfully", Logger.LogCategory.Download)
                    ResultOf.Success(job.result)
                }
                else
                {
                    Logger.log("[${mapArea.portalItem?.itemId}] - The map download contains one or more errors", Logger.LogCategory.Download)

                    // log any layer errors
                    job.result.layerErrors.forEach { (layer, throwable) ->
                        Logger.log("[${mapArea.portalItem?.itemId}] - Layer: ${layer.name} - Error: ${throwable.explanation}", Logger.LogCategory.Download)
                    }

                    // log any table errors
                    job.result.tableErrors.forEach { (table, throwable) ->
                        Logger.log("[${mapArea.portalItem?.itemId}] - Table: ${table.tableName} - Error: ${throwable.explanation}", Logger.LogCategory.Download)
                    }

                    // Table errors alone also produce this layer-errors failure, so callers cannot
                    // tell the two apart.
                    ResultOf.Failure(MapDownloadException.DownloadedMapAreaContainsLayerErrors())
                }
            }
            else
            {
                Logger.log("[${mapArea.portalItem?.itemId}] - Error downloading map: ${(jobError).explanation}", Logger.LogCategory.Download)
                return ResultOf.Failure(MapDownloadException.ErrorDownloadingPreplannedMapArea(jobError))
            }
        }

        /**
         * Generates a geodatabase from the feature service at [uri] and stores it in [gdbFile].
         *
         * @param uri that geodatabase will be generated from.
         * @param gdbFile used for saving the downloaded geodatabase.
         * @param workerId of the worker the geodatabase is generated for.
         * @param extent of the layer content to download.
         * @param progressTracker to track the progress of the generation task.
         * @param itemId of the portal item the geodatabase belongs to.
         * @return a [ResultOf] [Geodatabase].
         */
        internal suspend fun generateGeodatabase(uri: String, gdbFile: File, workerId: UUID,
                                                 extent: Envelope, progressTracker: ProgressTracker,
                                                 itemId: String): ResultOf<Geodatabase, MapDownloadException> {
            return withContext(Dispatchers.Default) {
                // The arguments are reordered: workerId comes first and the target file follows
                // the extent.
                com.esri.workforce.generateGeodatabase(workerId, uri, extent, gdbFile, progressTracker, itemId)
            }
        }

        /**
         * Searches the operational layers in this map for one that has a [ServiceFeatureTable] whose
         * [ServiceFeatureTable.getUri] matches the given [serviceUrl]. Returns a reference to that layer,
         * or null if there is none.
         */
        internal fun ArcGISMap.featureLayer(serviceUrl: String): FeatureLayer? {
            // Only top-level operational layers that are FeatureLayers are searched, so a layer
            // nested in a group layer never matches. The URI must equal serviceUrl exactly, with
            // no case or trailing-slash normalization; the first match wins, and a map with no
            // match returns null.
            return operationalLayers.mapNotNull { it as? FeatureLayer }
                    .firstOrNull { (it.featureTable as? ServiceFeatureTable)?.uri == serviceUrl }
        }
    }
}
