package com.esri.workforce

import com.esri.agsextensions.attributeAsUUID
import com.esri.agsextensions.getExplanation
import com.esri.agsextensions.getStatusMessage
import com.esri.agsextensions.queryFeatures
import com.esri.agsextensions.start
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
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

/**
 * This class is responsible for downloading Workforce maps of areas to operate on.
 */
class MapDownloader
{
    // Both functions keep no state, so callers use them through the class without making an
    // instance.
    companion object
    {
        /**
         * Downloads a preplanned map area.
         *
         * @param mapArea The map area to download.
         * @param offlineMapTask The task used to download.
         * @param directory The directory to store the map area.
         * @param progressTracker Receives the download progress.
         * @return A [ResultOf] object encapsulating a [DownloadPreplannedOfflineMapResult] or a [MapDownloadException].
         */
        suspend fun downloadMapArea(mapArea:PreplannedMapArea, offlineMapTask:OfflineMapTask, directory:File, progressTracker:ProgressTracker):ResultOf<DownloadPreplannedOfflineMapResult, MapDownloadException>
        {
            // create parameters that specify what to download
            val parameters = DownloadPreplannedOfflineMapParameters(mapArea)

            // create a job that will download the preplanned map area
            val job = offlineMapTask.downloadPreplannedOfflineMap(parameters, directory.path)

            // start the job and wait for results
            job.start(
                    // handle progress updates
                    statusChanged = {
                        progressTracker.progress = it

                        Logger.log("[${mapArea.portalItem?.itemId}] - Progress: ${job.progress}", Logger.LogCategory.Download)

                        job.messages.forEachIndexed { i, message ->
                            Logger.log("[${mapArea.portalItem?.itemId}] - Message ${i+1}/${job.messages.size}: ${message.message}", Logger.LogCategory.Download)
                        }
                    },

                    // handle status changes
                    done = {
                        Logger.log("[${mapArea.portalItem?.itemId}] - ${job.getStatusMessage()}", Logger.LogCategory.Download)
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
                        Logger.log("[${mapArea.portalItem?.itemId}] - Layer: ${layer.name} - Error: ${throwable.getExplanation()}", Logger.LogCategory.Download)
                    }

                    // log any table errors
                    job.result.tableErrors.forEach { (table, throwable) ->
                        Logger.log("[${mapArea.portalItem?.itemId}] - Table: ${table.tableName} - Error: ${throwable.getExplanation()}", Logger.LogCategory.Download)
                    }

                    // Table errors alone also produce this layer-errors failure, so callers cannot
                    // tell the two apart.
                    ResultOf.Failure(MapDownloadException.DownloadedMapAreaContainsLayerErrors())
                }
            }
            else
            {
                Logger.log("[${mapArea.portalItem?.itemId}] - Error downloading map: ${(jobError).getExplanation()}", Logger.LogCategory.Download)
                return ResultOf.Failure(MapDownloadException.ErrorDownloadingPreplannedMapArea(jobError))
            }
        }

        /**
         * Finds the currently signed in worker's global id.
         *
         * @param configuration The [WorkforceConfiguration] for the application.
         * @return The UUID of the currently signed in worker, if found.
         */
        suspend fun findWorkerId(configuration:WorkforceConfiguration):ResultOf<UUID, MapDownloadException>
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
    }
}
