package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import com.esri.utilities.ResultOf
import com.esri.utilities.ResultOf.Failure
import com.esri.utilities.ResultOf.Success

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asynchronous method to create the default parameters for generating a Geodatabase from a GeodatabaseSyncTask on a feature service.
 *
 * @param geometry the geometry to use when defining the generate Geodatabase parameters.
 * @return generate Geodatabase parameters for the provided geometry.
 */
@JvmName("createDefaultGenerateGeodatabaseParameters")
suspend fun GeodatabaseSyncTask.createDefaultGenerateGeodatabaseParameters(
    geometry: Geometry
): ResultOf<GenerateGeodatabaseParameters, Exception> {
    // Any Exception from creating or awaiting the async call comes back as Failure instead of
    // being thrown, so callers only branch on the ResultOf.
    return withContext(Dispatchers.Default) {
        return@withContext try {
            Success(createDefaultGenerateGeodatabaseParametersAsync(geometry).await())
        } catch (e: Exception) {
            Failure(e)
        }
    }
}

/**
 * Asynchronous method to unregister a Geodatabase from the feature service.
 *
 * @param syncId the unique ID of the Geodatabase to be unregistered.
 */
@JvmName("unregisterGeodatabase")
suspend fun GeodatabaseSyncTask.unregisterGeodatabase(
    syncId: UUID
): ResultOf<Unit, Exception> {
    // Same pattern as parameter creation: work runs on Dispatchers.Default and exceptions become
    // Failure.
    return withContext(Dispatchers.Default) {
        return@withContext try {
            unregisterGeodatabaseAsync(syncId).await()
            // The unregister call yields no value of its own, so completing without an exception
            // is reported as Success(Unit).
            Success(Unit)
        } catch (e: Exception) {
            Failure(e)
        }
    }
}
