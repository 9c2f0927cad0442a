package com.esri.workforce

import com.esri.arcgisruntime.portal.PortalItem
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.browse.MapBrowseItem
import com.esri.workforce.models.WorkforceConfiguration
import com.esri.workforce.workforce.MapLoader

import java.io.File

import kotlin.io.deleteRecursively

/** Reload a map by downloading it again to a temporary location, and
 * then swapping the downloaded map with the current map. */
suspend fun reload(
    folder: File,
    portalItem: PortalItem,
    appId: String,
    progressTracker: ProgressTracker
): ResultOf<Unit, MapReloadException> =
    reloadWith(folder, portalItem) { MapDownloader.download(portalItem, it, appId, progressTracker) }

/** The steps of [reload] around the download, which [download] makes into the folder it is given. */
internal suspend fun reloadWith(
    folder: File,
    portalItem: PortalItem,
    download: suspend (File) -> ResultOf<WorkforceConfiguration, MapDownloadException>
): ResultOf<Unit, MapReloadException> {

    // A folder with no parent throws here. Temp and backup copies live beside it under
    // temp/<itemId> and backup/<itemId>.
    val folderPath = requireNotNull(folder.parent)
    val tempLocation = File(folderPath).resolve("temp${File.separator}${portalItem.itemId}")

    tempLocation.mkdirs()

    when (val result = download(tempLocation)) {
        is ResultOf.Failure -> {
            // After a failed download only the temp copy is removed, and the current map stays in
            // place.
            tempLocation.deleteRecursively()
            return ResultOf.Failure(MapReloadException.FailedToDownloadMap(result.exception))
        }
        else -> Unit
    }

    // Remove existing folder, add temp folder, and unregister the service.
    val currentLocation = folder.absolutePath
    val backupLocation = File(folderPath).resolve("backup${File.separator}${portalItem.itemId}")

    backupLocation.mkdirs()

    try {
        // Rename existing location to backup location.
        if (!folder.renameTo(backupLocation)) {
            tempLocation.deleteRecursively()
            return ResultOf.Failure(MapReloadException.FailedToSwapFolders)
        }

        // Rename temp location to existing location.
        if (!tempLocation.renameTo(File(currentLocation))) {
            backupLocation.renameTo(File(currentLocation))
            tempLocation.deleteRecursively()
            return ResultOf.Failure(MapReloadException.FailedToSwapFolders)
        }

        // Unregister the geodatabase sync services of the backed up map.
        val localMapInfoItem = MapBrowseItem(portalItem, backupLocation)
        // Sync info is read from the backup location, because the old map lives there after the
        // rename. Services are unregistered before that folder is deleted.
        val syncInfo = MapLoader.geodatabaseSyncInfo(localMapInfoItem)
        UnregisterGeodatabaseService.unregister(syncInfo)

        // Delete backup location.
        backupLocation.deleteRecursively()

    } catch (exception: Exception) {
        // Any exception during the swap gives the same failure, without the original exception.
        return ResultOf.Failure(MapReloadException.FailedToSwapFolders)
    }

    return ResultOf.Success(Unit)
}
