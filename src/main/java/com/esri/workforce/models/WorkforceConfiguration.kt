/*
 * Holds the settings of a Workforce project, built from a portal map item by `from` and kept on
 * disk as JSON through `save` and `load`. `from` reads the feature service item id from the map
 * item's properties and loads that service item. It then reads the group id, version and
 * dispatcher map id from the service item's properties and derives the layer URLs from the service
 * URL. `workerId`, `isPreplanned` and `workersLayerDefinitionExpression` are mutable and start
 * unset. Every method returns errors as `ResultOf.Failure` instead of throwing.
 */
package com.esri.workforce.models

import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.utilities.ResultOf
import com.esri.workforce.MapDownloadException
import com.google.gson.Gson
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class WorkforceConfiguration(
    val mapId: String,
    val dispatcherWebMapId: String,
    val dispatchersUrl: String,
    val assignmentsUrl: String,
    val assignmentTypesUrl: String,
    val workersUrl: String,
    val appIntegrationsUrl: String,
    val version: String,
    val groupId: String,
    var workerId: UUID?,
    var isPreplanned: Boolean,
    var workersLayerDefinitionExpression: String?
) {

    /**
     * Runs on the IO dispatcher. `writeText` replaces any existing file, and any serialization or
     * write error becomes a Failure.
     */
    suspend fun save(directory: File, filename: String): ResultOf<Unit, Exception> = withContext(Dispatchers.IO) {
        try {
            val file = directory.resolve(filename)
            val jsonString = Gson().toJson(this@WorkforceConfiguration)
            file.writeText(jsonString)
            return@withContext ResultOf.Success(Unit)
        } catch (ex: Exception) {
            return@withContext ResultOf.Failure(ex)
        }
    }

    companion object {
        /**
         * Not suspending, so the file read blocks the calling thread. A missing file or malformed
         * JSON comes back as a Failure.
         */
        fun load(directory: File, filename: String): ResultOf<WorkforceConfiguration, Exception> {
            return try {
                val file = directory.resolve(filename)
                val jsonString = file.readText()
                val configuration = Gson().fromJson(jsonString, WorkforceConfiguration::class.java)
                ResultOf.Success(configuration)
            } catch (ex: Exception) {
                ResultOf.Failure(ex)
            }
        }

        suspend fun from(portalItem: PortalItem): ResultOf<WorkforceConfiguration, Exception> = withContext(Dispatchers.Default) {

            val mapProperties = portalItem.unknownJson?.get("properties") as? Map<*, *>
            // If the properties map is absent or the id is not a string, the result is
            // FeatureServiceIdMissing.
            val featureServiceItemId = mapProperties?.get("workforceFeatureServiceId") as? String ?: return@withContext ResultOf.Failure(MapDownloadException.FeatureServiceIdMissing())

            val workforceServiceItem = PortalItem(portalItem.portal, featureServiceItemId)
            workforceServiceItem.tryLoad()

            // Any status other than LOADED, such as a failed load, is reported as HostUnreachable.
            if (workforceServiceItem.loadStatus != LoadStatus.LOADED) {
                return@withContext ResultOf.Failure(MapDownloadException.HostUnreachable())
            }

            // Each of these four values must be present and a string, or the result is
            // InvalidWorkforceFeatureService.
            val serviceProperties = workforceServiceItem.unknownJson?.get("properties") as? Map<*, *> ?: return@withContext ResultOf.Failure(MapDownloadException.InvalidWorkforceFeatureService())
            val groupId = serviceProperties["workforceProjectGroupId"] as? String ?: return@withContext ResultOf.Failure(MapDownloadException.InvalidWorkforceFeatureService())
            val version = serviceProperties["workforceProjectVersion"] as? String ?: return@withContext ResultOf.Failure(MapDownloadException.InvalidWorkforceFeatureService())
            val dispatcherWebMapId = serviceProperties["workforceDispatcherMapId"] as? String ?: return@withContext ResultOf.Failure(MapDownloadException.InvalidWorkforceFeatureService())

            val mapId = portalItem.itemId
            // For a service URL S, assignments use S/0, workers S/1, dispatchers S/2, assignment
            // types S/3 and app integrations S/4.
            val directoryServiceUrl = workforceServiceItem.serviceUrl
            val workerId: UUID? = null
            val isPreplanned = false
            val workersLayerDefinitionExpression: String? = null

            // Layer indices within the Workforce feature service
            return@withContext ResultOf.Success(WorkforceConfiguration(
                mapId,
                dispatcherWebMapId,
                "$directoryServiceUrl/2",
                "$directoryServiceUrl/0",
                "$directoryServiceUrl/3",
                "$directoryServiceUrl/1",
                "$directoryServiceUrl/4",
                version,
                groupId,
                workerId,
                isPreplanned,
                workersLayerDefinitionExpression
            ))
        }
    }
}
