/*
 * Builds a local geodatabase for one worker by asking a sync service at the given uri to generate
 * a copy covering an extent. It starts from the service's default parameters for that extent and
 * replaces their layer options with five of its own. It then runs the generate job into the given
 * file, with progress and status callbacks. Failing to get the defaults, or a job error, becomes
 * ErrorGeneratingGeodatabase; otherwise the job's result is returned.
 */
package com.esri.workforce

import com.esri.agsextensions.createDefaultGenerateGeodatabaseParameters
import com.esri.agsextensions.explanation
import com.esri.agsextensions.start
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.utilities.logs.Logger

import java.io.File
import java.util.UUID

/** Generate geodatabase with filtered assignments. */
suspend fun generateGeodatabase(
    workerId: UUID,
    uri: String,
    extent: Envelope,
    gdbFile: File,
    progressTracker: ProgressTracker,
    itemId: String
): ResultOf<Geodatabase, MapDownloadException.ErrorGeneratingGeodatabase> {
    val featureTable = GenerateLayerOption(1).apply { useGeometry = false }

    val assignmentCondition = "status IN (1,2,5)"
    // The UUID is uppercased and wrapped in braces, so a given id yields workerid = '{ABC…}' in
    // the clause.
    val workerCondition = "workerid = '{${workerId.toString().uppercase()}}'"
    val assignmentWhereClause = "$workerCondition AND $assignmentCondition"
    // Layer 0 is the only option given a where clause, combining the worker and status conditions
    // with AND.
    val assignmentTable = GenerateLayerOption(0, assignmentWhereClause)

    val locationTrackingTable = GenerateLayerOption(3).apply {
        useGeometry = false
        queryOption = GenerateLayerOption.QueryOption.ALL
    }

    val workerTable = GenerateLayerOption(2).apply {
        useGeometry = false
        queryOption = GenerateLayerOption.QueryOption.ALL
    }

    val dispatcherTable = GenerateLayerOption(4).apply {
        useGeometry = false
        queryOption = GenerateLayerOption.QueryOption.ALL
    }

    val geodatabaseSyncTask = GeodatabaseSyncTask(uri)
    val defaultParametersResult = geodatabaseSyncTask.createDefaultGenerateGeodatabaseParameters(extent)

    // If the defaults request fails, its exception is wrapped and returned here, before any job is
    // created.
    val generateParameters = when (defaultParametersResult) {
        is ResultOf.Success -> defaultParametersResult.value
        is ResultOf.Failure -> return ResultOf.Failure(
            MapDownloadException.ErrorGeneratingGeodatabase(defaultParametersResult.exception)
        )
    }

    // Set parameter properties.
    generateParameters.apply {
        // Clearing first drops the options the defaults came with, so only the five built above
        // are requested.
        layerOptions.clear()
        layerOptions.addAll(
            listOf(
                assignmentTable,
                featureTable,
                locationTrackingTable,
                workerTable,
                dispatcherTable
            )
        )
    }

    val generateGeodatabaseJob = geodatabaseSyncTask.generateGeodatabase(
        generateParameters,
        gdbFile.path
    )

    // Run the job, reporting progress and completion.
    generateGeodatabaseJob.start(
        MapDownloaderGenerateGeodatabaseProgress(progressTracker, itemId, generateGeodatabaseJob),
        MapDownloaderGenerateGeodatabaseStatus(itemId, job = generateGeodatabaseJob)
    )

    // The error is read after start returns. A non-null error is logged and returned as a failure,
    // while a null error returns the job's result as success.
    generateGeodatabaseJob.error?.let { error ->
        Logger.log(
            "[$itemId] - Error downloading map: ${error.explanation}",
            Logger.LogCategory.Download
        )
        return ResultOf.Failure(
            MapDownloadException.ErrorGeneratingGeodatabase(generateGeodatabaseJob.error)
        )

    } ?: return ResultOf.Success(generateGeodatabaseJob.result)
}
