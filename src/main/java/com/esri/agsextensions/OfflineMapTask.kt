package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameterOverrides
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.esri.utilities.ResultOf

/**
 * Retrieves the preplanned map areas in this offline map task. Preplanned map areas are defined by
 * the owner of the map and work with this offline map task to provide optimized ready-to-use areas for
 * taking your maps offline.
 */
suspend fun OfflineMapTask.preplannedMapAreas(): ResultOf<List<PreplannedMapArea>, Exception> {
    // Failures from the preplanned-areas request are returned as a Failure instead of being thrown
    // to the caller.
    return try {
        ResultOf.Success(this@preplannedMapAreas.preplannedMapAreasAsync.await())
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}

/**
 * Creates default parameters for generating an offline map. The parameters returned are specific to
 * the offline map task and therefore to the map owned by this task.
 */
suspend fun OfflineMapTask.createDefaultGenerateOfflineMapParameters(areaOfInterest: Geometry): ResultOf<GenerateOfflineMapParameters, Exception> {
    return try {
        // The defaults depend on the given area of interest. Any failure from the task is returned
        // as a Failure value.
        ResultOf.Success(this@createDefaultGenerateOfflineMapParameters.createDefaultGenerateOfflineMapParametersAsync(areaOfInterest).await())
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}

/**
 * Creates a set of overrides for a particular set of generate offline map parameters.
 */
suspend fun OfflineMapTask.createGenerateOfflineMapParameterOverrides(parameters: GenerateOfflineMapParameters): ResultOf<GenerateOfflineMapParameterOverrides, Exception> {
    return try {
        // The overrides belong to this parameters instance, so the same instance should go with
        // them when the offline map is generated.
        ResultOf.Success(this@createGenerateOfflineMapParameterOverrides.createGenerateOfflineMapParameterOverridesAsync(parameters).await())
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}
