package com.esri.workforce

import com.esri.agsextensions.createDefaultGenerateOfflineMapParameters
import com.esri.agsextensions.createGenerateOfflineMapParameterOverrides
import com.esri.agsextensions.explanation
import com.esri.agsextensions.statusMessage
import com.esri.agsextensions.start
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameterOverrides
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.utilities.logs.Logger
import java.io.File

/**
 * Takes a map offline using a given offline map task, area of interest, worker's layer, directory,
 * and progress tracker. The resulting offline map is saved to the specified directory.
 *
 * @param offlineMapTask The offline map task used to generate the offline map.
 * @param areaOfInterest The area of interest on the map to be taken offline.
 * @param workersLayer The worker's feature layer.
 * @param directory The directory where the offline map will be saved.
 * @param progressTracker The progress tracker to monitor the progress of the offline map generation.
 * @return A ResultOf object that is either a success or contains a MapDownloadException if an error occurs.
 */
suspend fun takeMapOffline(
    offlineMapTask: OfflineMapTask,
    areaOfInterest: Envelope,
    workersLayer: FeatureLayer,
    directory: File,
    progressTracker: ProgressTracker
): ResultOf<Unit, MapDownloadException> {
    // Both parameter-creation steps report ErrorCreatingDefaultParameters, so a caller cannot tell
    // which one failed. A failure returns from the whole function.
    val parameters: GenerateOfflineMapParameters =
        when (val result = offlineMapTask.createDefaultGenerateOfflineMapParameters(areaOfInterest)) {
            is ResultOf.Failure -> return ResultOf.Failure(
                MapDownloadException.ErrorCreatingDefaultParameters(result.exception)
            )
            is ResultOf.Success -> result.value
        }.apply {
            isIncludeBasemap = false
            returnLayerAttachmentOption = GenerateOfflineMapParameters.ReturnLayerAttachmentOption.ALL_LAYERS
            attachmentSyncDirection = GenerateGeodatabaseParameters.AttachmentSyncDirection.BIDIRECTIONAL
        }
    // The overrides are built from the configured parameters. The apply block above must therefore
    // run first, or the overrides will not reflect the basemap and attachment settings.
    val overrides: GenerateOfflineMapParameterOverrides =
        when (val result = offlineMapTask.createGenerateOfflineMapParameterOverrides(parameters)) {
            is ResultOf.Failure -> return ResultOf.Failure(
                MapDownloadException.ErrorCreatingDefaultParameters(result.exception)
            )
            is ResultOf.Success -> result.value
        }
    // The layer with id 1 in the workers layer's service is downloaded without filtering by geometry
    overrides.generateGeodatabaseParameters[OfflineMapParametersKey(workersLayer)]?.layerOptions?.firstOrNull { it.layerId == 1L }?.useGeometry =
        false
    val job = offlineMapTask.generateOfflineMap(parameters, directory.path, overrides)

    // job.error and job.result are read right after this call. It must therefore return only once
    // the job has finished.
    job.start({ progress ->
        progressTracker.progress = progress
        Logger.log(
            "[${offlineMapTask.portalItem?.itemId}] - Progress: ${job.progress}",
            Logger.LogCategory.Download
        )
        // Every progress update logs all messages received so far, so earlier messages are logged
        // again each time.
        job.messages.forEachIndexed { index, message ->
            Logger.log(
                "[${offlineMapTask.portalItem?.itemId}] - Message ${index + 1}/${job.messages.size}: ${message.message}",
                Logger.LogCategory.Download
            )
        }
    }) {
        Logger.log(
            "[${offlineMapTask.portalItem?.itemId}] - ${job.statusMessage}",
            Logger.LogCategory.Download
        )
    }

    // An error wins over a result. No error and no result still counts as failure, reported as
    // FailedToCreateOfflineMap.
    return job.error?.let {
        Logger.log(
            "[${offlineMapTask.portalItem?.itemId}] - Error downloading map: ${it.explanation}",
            Logger.LogCategory.Download
        )
        ResultOf.Failure(MapDownloadException.ErrorGeneratingOfflineMap(job.error!!))
    } ?: job.result?.let { ResultOf.Success(Unit) }
    ?: ResultOf.Failure(MapDownloadException.FailedToCreateOfflineMap())
}
