/*
 * Builds an in-memory list of app integrations from the local geodatabase table. fetchIntegrations
 * queries that table on Dispatchers.Default and drops rows missing an app id, prompt or URL
 * template. It groups the remaining rows by app id and replaces integrations only when the query
 * succeeds. postSyncProcessing reruns the same load.
 */
package com.esri.workforce.workforce

import com.esri.agsextensions.attributeAsString
import com.esri.agsextensions.attributeAsUUID
import com.esri.agsextensions.queryFeatures
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.utilities.ResultOf
import com.esri.workforce.models.AppIntegration
import com.esri.workforce.models.ArcGISException
import com.esri.workforce.models.AssignmentTypeAction
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppIntegrationStore(
    localFeatureTable: GeodatabaseFeatureTable,
    serviceFeatureTable: ServiceFeatureTable
) : FeatureStore(localFeatureTable, serviceFeatureTable) {

    /**
     * Replaced as a whole by fetchIntegrations rather than modified in place; a failed query
     * leaves the previous list untouched.
     */
    var integrations = listOf<AppIntegration>()

    suspend fun fetchIntegrations(): ResultOf<Unit, RuntimeException> =
        withContext(Dispatchers.Default) {
            // assignmentType is nullable because an untyped row can stand alone as a
            // type-independent integration.
            data class Integration(
                val appId: String,
                val prompt: String,
                val urlTemplate: String,
                val assignmentType: UUID?
            )

            val queryParams = QueryParameters()
            when (val queryResult = localFeatureTable.queryFeatures(queryParams)) {
                is ResultOf.Success -> {
                    val integrations = queryResult.value
                        .mapNotNull {
                            // A missing appid, prompt or urltemplate discards the row, while a
                            // missing assignmenttype only leaves it null.
                            val appId = it.attributeAsString("appid") ?: return@mapNotNull null
                            val prompt = it.attributeAsString("prompt") ?: return@mapNotNull null
                            val urlTemplate =
                                it.attributeAsString("urltemplate") ?: return@mapNotNull null
                            Integration(
                                appId,
                                prompt,
                                urlTemplate,
                                assignmentType = it.attributeAsUUID("assignmenttype")
                            )
                        }
                        .groupBy { it.appId }
                        // A lone integration without an assignment type applies directly;
                        // otherwise each assignment type gets its own action.
                        .map { (appId, item) ->
                            if (item.size == 1 && item[0].assignmentType == null) {
                                // Example: a single untyped row for app B yields a direct
                                // integration that carries that row's template and prompt.
                                AppIntegration(
                                    urlTemplate = item[0].urlTemplate,
                                    prompt = item[0].prompt,
                                    id = appId,
                                    assignmentTypes = null
                                )
                            } else {
                                // Example: rows (A, X) and (A, Y) give app A a two-entry map. Rows
                                // (A, null) and (A, X) keep only X, so the untyped row's template
                                // and prompt are lost. With a duplicated type, toMap keeps the
                                // later row.
                                AppIntegration(
                                    urlTemplate = null,
                                    prompt = null,
                                    id = appId,
                                    assignmentTypes = item.mapNotNull {
                                        it.assignmentType?.let { assignmentType ->
                                            assignmentType to AssignmentTypeAction(
                                                it.urlTemplate,
                                                it.prompt
                                            )
                                        }
                                    }.toMap()
                                )
                            }
                        }
                    // The qualifier is required because the local val shadows the property.
                    this@AppIntegrationStore.integrations = integrations
                    ResultOf.Success(Unit)
                }
                is ResultOf.Failure -> {
                    // The query's exception is wrapped so that callers only receive an
                    // ArcGISException.RuntimeError.
                    ResultOf.Failure(ArcGISException.RuntimeError(queryResult.exception))
                }
            }
        }

    /**
     * Re-reads the local table after a sync and returns the same result as fetchIntegrations.
     */
    suspend fun postSyncProcessing() = fetchIntegrations()

}
