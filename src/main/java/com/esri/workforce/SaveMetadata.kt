package com.esri.workforce

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.esri.agsextensions.fetchThumbnail
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.utilities.ResultOf
import com.esri.workforce.models.LocalPortalItem

import java.io.File

import kotlin.io.resolve

/** Save metadata for a map and its thumbnail to the given directory. */
internal suspend fun saveMetadata(
    portalItem: PortalItem,
    directory: File
): ResultOf<Unit, Exception> {

    // Save metadata for map.
    val portalItemForStorage = LocalPortalItem(portalItem)
    // Metadata is written first, and a failure here stops before any thumbnail work.
    val metadataSaveResult = portalItemForStorage.save(directory, filename = "item.json")

    // Return exception if failed to save metadata.
    if (metadataSaveResult is ResultOf.Failure)
        return ResultOf.Failure(MapDownloadException.FailedToSaveMapMetadata())

    // Save thumbnail.
    val thumbnailFetchResult = try {
        // A thrown fetch error fails the save, but a fetch that returns no success does not.
        portalItem.fetchThumbnail()
    } catch (exception: Exception) {
        return ResultOf.Failure(exception)
    }

    // If a thumbnail was not successfully fetched, then consider the map save successful.
    if (thumbnailFetchResult !is ResultOf.Success)
        return ResultOf.Success(Unit)

    try {
        val thumbnailFile = directory.resolve("thumbnail.png")
        // decodeByteArray returns null for undecodable bytes. That counts as success, and no
        // thumbnail file is written.
        val thumbnailImage = BitmapFactory.decodeByteArray(
            /* data = */ thumbnailFetchResult.value,
            /* offset = */ 0,
            /* length = */ thumbnailFetchResult.value?.size ?: return ResultOf.Success(Unit)
        ) ?: return ResultOf.Success(Unit)

        // Written as JPEG at quality 50 on a 0–100 scale. use closes the stream even if compress
        // throws.
        thumbnailFile.outputStream().use { out ->
            thumbnailImage.compress(Bitmap.CompressFormat.JPEG, 50, out)
        }

    } catch (exception: Exception) {
        return ResultOf.Failure(exception)
    }

    return ResultOf.Success(Unit)
}
