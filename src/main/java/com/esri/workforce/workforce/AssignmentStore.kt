package com.esri.workforce.workforce

import androidx.databinding.Bindable

import com.esri.agsextensions.attributeAsUUID
import com.esri.agsextensions.await
import com.esri.agsextensions.isSameFeature
import com.esri.agsextensions.projectOrNull
import com.esri.agsextensions.queryFeatures
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.authentication.UserService
import com.esri.search.searchablecontent.FeatureTableSearchableContent
import com.esri.utilities.ResultOf
import com.esri.workforce.BR
import com.esri.workforce.Settings
import com.esri.workforce.assignmentList.AssignmentFilter
import com.esri.workforce.assignmentList.SortType
import com.esri.workforce.location.LocationService
import com.esri.workforce.models.ArcGISException
import com.esri.workforce.models.Assignment

import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class AssignmentStore(
    localFeatureTable: GeodatabaseFeatureTable,
    serviceFeatureTable: ServiceFeatureTable,
    private val workerID: UUID
) : FeatureStore(localFeatureTable, serviceFeatureTable) {

    private var _allAssignmentIds: Set<UUID> = LinkedHashSet()
    /**
     * This returns a copy in the same order, so callers see a snapshot that later fetches do not
     * change.
     */
    val allAssignmentIds: Set<UUID>
        get() = _allAssignmentIds.toSet()

    @set:Bindable
    var assignments: List<Assignment> = emptyList()
        set(newValue) {
            field = newValue
            notifyPropertyChanged(BR.assignments)
        }

    var totalAssignments: Long = 0

    /**
     * Queries this assignment store's geodatabase and saves the resulting assignments.
     * @param assignmentTypes The assignment types from the associated incident store.
     * @param assignmentFilter The assignment filter.
     * @param sortType The assignment sort type.
     * @param location The user location.
     */
    suspend fun fetchAssignments(
        assignmentTypes: Map<UUID, String>,
        assignmentFilter: AssignmentFilter = Settings.assignmentFilter,
        sortType: SortType = Settings.sortType,
        location: Geometry? = (LocationService.locationData.value as LocationDataSource.Location?)?.position
    ): ResultOf<Unit, RuntimeException> = withContext(Dispatchers.Default) {
        // The cap is read once, so a change to the setting during the query takes effect on the
        // next fetch.
        val maxAssignments = Settings.maxAssignmentsCount.value
        val workerIDString = workerID.toString().toUpperCase(Locale.ROOT)
        var params = QueryParameters().apply {
            // The worker's UUID is matched as an uppercase string wrapped in braces.
            whereClause = "workerid = '{$workerIDString}'"
            var statuses = Assignment.Status.values().filter {
                if (assignmentFilter == AssignmentFilter.ToDo) it.isTodo else it.isCompleted
            }
            val statusUids = statuses.joinToString(separator = ",", transform = { it.rawValue.toString() })
            whereClause += " AND status IN ($statusUids)"
        }
        //get a count of assignments with this query
        totalAssignments = localFeatureTable.queryFeatureCountAsync(params).await()

        // Properly sort the assignments
        when (sortType) {
            SortType.Priority -> {
                params.apply {
                    orderByFields.add(QueryParameters.OrderBy("priority", QueryParameters.SortOrder.DESCENDING))
                    orderByFields.add(QueryParameters.OrderBy("assigneddate", QueryParameters.SortOrder.ASCENDING))
                    // The global ID is the final tiebreaker, so rows that match on every other key
                    // still come back in a stable order.
                    orderByFields.add(QueryParameters.OrderBy(localFeatureTable.globalIdField, QueryParameters.SortOrder.ASCENDING))
                }
            }
            SortType.DateAssigned -> {
                params.apply {
                    orderByFields.add(QueryParameters.OrderBy("assigneddate", QueryParameters.SortOrder.ASCENDING))
                    orderByFields.add(QueryParameters.OrderBy("priority", QueryParameters.SortOrder.DESCENDING))
                    orderByFields.add(QueryParameters.OrderBy(localFeatureTable.globalIdField, QueryParameters.SortOrder.ASCENDING))
                }
            }
            SortType.DueDate -> {
                params.apply {
                    orderByFields.add(QueryParameters.OrderBy("duedate", QueryParameters.SortOrder.ASCENDING))
                    orderByFields.add(QueryParameters.OrderBy("priority", QueryParameters.SortOrder.DESCENDING))
                    orderByFields.add(QueryParameters.OrderBy("assigneddate", QueryParameters.SortOrder.ASCENDING))
                    orderByFields.add(QueryParameters.OrderBy(localFeatureTable.globalIdField, QueryParameters.SortOrder.ASCENDING))
                }
            }
            SortType.AssignmentType -> {
                params.apply {
                    orderByFields.add(QueryParameters.OrderBy("assignmenttype", QueryParameters.SortOrder.ASCENDING))
                    orderByFields.add(QueryParameters.OrderBy("priority", QueryParameters.SortOrder.DESCENDING))
                    orderByFields.add(QueryParameters.OrderBy("assigneddate", QueryParameters.SortOrder.ASCENDING))
                    orderByFields.add(QueryParameters.OrderBy(localFeatureTable.globalIdField, QueryParameters.SortOrder.ASCENDING))
                }
            }
            SortType.Distance -> {
                // Without a location no spatial filter is set, but findSuitableQuery still runs on
                // the status query.
                if (location != null) {
                    // Query by spatial relationship
                    val spatialReference = localFeatureTable.spatialReference
                    params.geometry = FeatureTableSearchableContent.queryEnvelope(projectOrNull(location, spatialReference))
                    params.spatialRelationship = QueryParameters.SpatialRelationship.ENVELOPE_INTERSECTS
                }
                // Execute a progressive search for the nearest assignments
                val alternateParams = when (val suitableQuery = FeatureTableSearchableContent.findSuitableQuery(
                    localFeatureTable,
                    params,
                    500,
                    true
                )) {
                    is ResultOf.Success -> suitableQuery.value
                    is ResultOf.Failure -> return@withContext ResultOf.Failure(RuntimeException(suitableQuery.exception))
                }
                // A null result keeps the params built above.
                if (alternateParams != null) params = alternateParams
            }
            else -> {
            }
        }
        val featuresResult = localFeatureTable.queryFeatures(params)
        return@withContext when (featuresResult) {
            is ResultOf.Success -> {
                // Get the features from the result
                val features = featuresResult.value
                // IDs are collected for every matched feature, including those past the cap, so
                // allAssignmentIds can hold more entries than assignments.
                val newAssignmentIds = LinkedHashSet<UUID>()
                var count = 0
                val newAssignments = features.map { feature ->
                    // Add the assignment's global ID to the set
                    val globalId = feature.attributeAsUUID(localFeatureTable.globalIdField)
                    if (globalId != null) newAssignmentIds.add(globalId)
                    // If we are far enough down the ranked list, skip creating the model for the assignment
                    if (count >= maxAssignments) {
                        // Drop the unused geometry
                        (feature as? ArcGISFeature)?.close()
                        return@map null
                    }
                    // Create a new assignment model from this feature, give it a reference to this store and the assignment type lookup table
                    // A row the store already holds keeps its feature, brought up to this read, so that a write made after this read
                    // through the model it replaces (a screen opened on it) reaches the new model too.
                    val held = assignments.find { it.feature.isSameFeature(feature) }?.feature?.apply { attributes.putAll(feature.attributes); geometry = feature.geometry }
                    val assignment = Assignment(held ?: feature, this@AssignmentStore, assignmentTypes)
                    count += 1
                    return@map assignment
                }

                // Save the assignments and their IDs
                _allAssignmentIds = newAssignmentIds
                // Remove any null entries from the array and save it
                assignments = newAssignments.filterNotNull()
                ResultOf.Success(Unit)
            }
            is ResultOf.Failure -> ResultOf.Failure(ArcGISException.RuntimeError(featuresResult.exception))
        }
    }

    /**
     * Downloads the feature service's JSON through the logged-in user's portal
     * and reads the last edit date from its editing info.
     */
    suspend fun fetchLastEditDate() : Date? {
        return withContext(Dispatchers.Default) {
            // Get the URI for the feature table's REST endpoint
            val url = serviceFeatureTable.uri ?: return@withContext null
            // A missing portal or user, a non-String response, or any thrown error all return null
            // instead of propagating.
            val response = try {
                UserService.user?.portal?.postRequestAsync(url)?.await() as? String
                    ?: return@withContext null
            } catch (e: Exception) { return@withContext null }

            // A missing "editingInfo" or "lastEditDate" key, or malformed JSON, returns null.
            try {
                // Parse the text response
                val result = JSONObject(response)

                // Get the editing info object
                val editingInfo = result.getJSONObject("editingInfo")

                // Convert the date from milliseconds since epoch to a Java date and save it
                val lastEditDate = editingInfo.getLong("lastEditDate")
                // The value is epoch milliseconds. For example, 86400000 is one day after
                // 1970-01-01T00:00Z.
                Date(lastEditDate)
            } catch (e: Exception) {
                null
            }
        }
    }



    /**
     * Called after a sync has completed to process data.
     * @param assignmentTypes The assignment types to give the assignments.
     */
    suspend fun postSyncProcessing(assignmentTypes: Map<UUID, String>) : ResultOf<Unit, RuntimeException> {
        // The filter, sort type and location come from their defaults, meaning the current
        // Settings and the latest location.
        return fetchAssignments(assignmentTypes)
    }
}
