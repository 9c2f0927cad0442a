package com.esri.workforce

import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import java.io.File

/**
 * Downloads an offline map area.
 *
 * @param mapAreas is a list of defined map areas; the first map area in the list will be downloaded.
 * @param offlineMapTask is the task that generates the downloaded map area.
 * @param mapFolder is the folder where the map area is stored.
 * @param downloadProgress measures the download progress.
 */
internal suspend fun mapAreaJob(mapAreas: List<PreplannedMapArea>,
                       offlineMapTask: OfflineMapTask,
                       mapFolder: File,
                       downloadProgress: ProgressTracker): ResultOf<DownloadPreplannedOfflineMapResult, MapDownloadException> {
    // Only the first map area is downloaded and the rest are ignored. An empty list makes first()
    // throw NoSuchElementException instead of returning a Failure.
    return MapDownloader.downloadMapArea(mapAreas.first(), offlineMapTask, mapFolder, downloadProgress)
}
