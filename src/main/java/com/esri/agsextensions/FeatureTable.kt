/*
 * Wraps the ArcGIS Runtime feature table's future-returning queries and edits as suspend functions
 * that return a ResultOf instead of throwing. Each function starts the async call, suspends on
 * await until the future finishes, and wraps the value in ResultOf.Success, or any caught
 * Exception in ResultOf.Failure, so callers branch on the result rather than using try. The
 * feature and related-feature queries also pick an overload by the table's runtime type, passing
 * the field-loading option only when the table is a ServiceFeatureTable.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureQueryResult
import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult
import com.esri.arcgisruntime.data.RelatedQueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.utilities.ResultOf

/**
 * Counts matching features without fetching them; an exception from starting the query and one
 * raised by await both end in Failure, since both happen inside the try.
 */
suspend fun FeatureTable.queryFeatureCount(queryParameters: QueryParameters): ResultOf<Long, Exception> =
        try {
            val future = queryFeatureCountAsync(queryParameters)
            val result = future.await()
            ResultOf.Success(result)
        } catch (ex: Exception) {
            ResultOf.Failure(ex)
        }

suspend fun FeatureTable.queryFeatures(queryParameters: QueryParameters): ResultOf<FeatureQueryResult, Exception> =
        try {
            val result =
                    // Service tables are asked to load every field, not only the default ones
                    if (this is ServiceFeatureTable) {
                        // QueryFeatureFields.LOAD_ALL is accepted only by the ServiceFeatureTable
                        // overload, which is reachable here through the smart cast from the is
                        // check.
                        val future = queryFeaturesAsync(queryParameters, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
                        future.await()
                    } else {
                        val future = queryFeaturesAsync(queryParameters)
                        future.await()
                    }
            ResultOf.Success(result)
        } catch (ex: Exception) {
            ResultOf.Failure(ex)
        }

suspend fun FeatureTable.queryExtent(queryParameters: QueryParameters): ResultOf<Envelope, Exception> =
        try {
            val future = queryExtentAsync(queryParameters)
            val result = future.await()
            ResultOf.Success(result)
        } catch (ex: Exception) {
            ResultOf.Failure(ex)
        }

suspend fun FeatureTable.updateFeature(feature: Feature): ResultOf<Unit, Exception> =
        try {
            // Success carries Unit because the awaited value is discarded; only whether the edit
            // completed is reported.
            val future = updateFeatureAsync(feature)
            future.await()
            ResultOf.Success(Unit)
        } catch (ex: Exception) {
            ResultOf.Failure(ex)
        }

suspend fun ArcGISFeatureTable.updatedFeaturesCount(): ResultOf<Long, Exception> =
        try {
            val future = updatedFeaturesCountAsync
            val result = future.await()
            ResultOf.Success(result)
        } catch (ex: Exception) {
            ResultOf.Failure(ex)
        }

suspend fun ArcGISFeatureTable.updatedFeatures(): ResultOf<FeatureQueryResult, Exception> =
        try {
            val future = updatedFeaturesAsync
            val result = future.await()
            ResultOf.Success(result)
        } catch (ex: Exception) {
            ResultOf.Failure(ex)
        }

/**
 * Declared on ArcGISFeatureTable rather than FeatureTable because the related query takes an
 * ArcGISFeature; the same runtime type check as in queryFeatures chooses the overload.
 */
suspend fun ArcGISFeatureTable.queryRelatedFeaturesAllAttributes(feature: ArcGISFeature, parameters: RelatedQueryParameters): ResultOf<List<RelatedFeatureQueryResult>, Exception> =
        try {
            val result =
                    // Service tables are asked to load every field, not only the default ones
                    if (this is ServiceFeatureTable) {
                        val future = queryRelatedFeaturesAsync(feature, parameters, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
                        future.await()
                    } else {
                        val future = queryRelatedFeaturesAsync(feature, parameters)
                        future.await()
                    }
            ResultOf.Success(result)
        } catch (ex: Exception) {
            ResultOf.Failure(ex)
        }
