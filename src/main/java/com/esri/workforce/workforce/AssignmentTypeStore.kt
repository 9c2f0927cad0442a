/*
 * Reads assignment types from the local geodatabase table into an in-memory map from global ID to
 * description, so other code can look up a type's description by ID. fetchTypes queries the table
 * with default parameters off the main thread, builds a new map and swaps it in whole.
 * postSyncProcessing reruns that fetch.
 */
package com.esri.workforce.workforce

import com.esri.agsextensions.queryFeatures
import com.esri.arcgisruntime.data.FeatureQueryResult
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.utilities.ResultOf
import com.esri.workforce.models.ArcGISException
import com.esri.workforce.models.AssignmentType
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages store of assignment types.
 */
class AssignmentTypeStore(
    localFeatureTable: GeodatabaseFeatureTable,
    serviceFeatureTable: ServiceFeatureTable
) : FeatureStore(localFeatureTable, serviceFeatureTable) {

    /**
     * Starts empty. It is replaced as a whole only by a successful fetch, so a failed query keeps
     * the previous contents.
     */
    var assignmentTypes = mapOf<UUID, String>()

    suspend fun fetchTypes(): ResultOf<Unit, RuntimeException> {
        return withContext(Dispatchers.Default) {
            when (val result = localFeatureTable.queryFeatures(QueryParameters())) {
                is ResultOf.Success -> {
                    // Assigned after the map is fully built, so readers never see a half-filled
                    // map.
                    assignmentTypes = createAssignmentTypes(result.value)
                    ResultOf.Success(Unit)
                }
                is ResultOf.Failure -> ResultOf.Failure(ArcGISException.RuntimeError(result.exception))
            }
        }
    }

    suspend fun postSyncProcessing(): ResultOf<Unit, RuntimeException> {
        return fetchTypes()
    }

    private fun createAssignmentTypes(result: FeatureQueryResult): Map<UUID, String> {
        val map = mutableMapOf<UUID, String>()
        for (feature in result) {
            val type = AssignmentType(feature)
            // If two features share a global ID, the later one overwrites the earlier description.
            map[type.globalId] = type.description
        }
        return map
    }

}
