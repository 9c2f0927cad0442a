/*
 * Queries the features related to one feature through every relationship of its table, with one
 * coroutine per relationship running in parallel, and returns the groups sorted by role and then
 * by title. doQuery picks the strategy from the query type. The status field moves from PENDING
 * through RUNNING to COMPLETED.
 */
package com.esri.popupui.details.relatedrecords

import com.esri.agsextensions.queryRelatedFeaturesAllAttributes
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.RelatedQueryParameters
import com.esri.utilities.getOrNull
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class RelatedRecordsQuery(
    val feature: ArcGISFeature,
    private val queryType: QueryType
) {

    sealed class QueryType {
        object AllRelationships : QueryType()
    }

    private enum class QueryStatus {
        PENDING,
        RUNNING,
        COMPLETED
    }

    private var status: QueryStatus = QueryStatus.PENDING

    /**
     * Every return path of queryAllRelationships ends here, so the status always finishes
     * COMPLETED and the output is always ordered by the role-then-title comparator.
     */
    private fun completeWith(results: List<RelatedRecordsQueryResult>): List<RelatedRecordsQueryResult> {
        status = QueryStatus.COMPLETED
        return results.sortedWith(RelatedRecordsQueryResult.CompareRelatedRecords)
    }

    suspend fun doQuery() = when (queryType) {
        is QueryType.AllRelationships ->  queryAllRelationships()
    }

    private suspend fun queryAllRelationships(): List<RelatedRecordsQueryResult> {
        // A feature with no table, or a table whose layer info lists no relationships, returns an
        // empty list without ever entering RUNNING.
        val featureTable = feature.featureTable ?: return completeWith(emptyList())
        val relationships = featureTable.layerInfo?.relationshipInfos.orEmpty()
        if (relationships.isEmpty()) {
            return completeWith(emptyList())
        }
        status = QueryStatus.RUNNING
        // Each relationship gets its own async query inside this scope. Results that come back
        // null are dropped by filterNotNull, and empty ones are dropped by generateResult. With
        // three relationships where one query yields null and another finds nothing, only one
        // group is returned.
        return coroutineScope {
            relationships
                .map { relationship ->
                    async {
                        featureTable.queryRelatedFeaturesAllAttributes(
                            feature,
                            RelatedQueryParameters(relationship)
                        ).getOrNull()
                    }
                }
        }
            .awaitAll()
            .filterNotNull()
            .flatMap { relatedResults ->
                relatedResults.mapNotNull { result ->
                    RelatedRecordsQueryResult.generateResult(result)
                }
            }
            .let { results ->
                completeWith(results)
            }
    }

}
