/*
 * Represents one portal map as a bindable browse entry whose status moves between Online,
 * Downloading and OnDevice as the map is downloaded, reloaded or removed from a local directory.
 * Each change to status or thumbnail notifies data binding, so views observing the item refresh.
 * Download and reload pass a ProgressTracker to MapDownloader inside the Downloading status, then
 * settle the status according to the result. The secondary constructor restores an item already
 * saved in a directory.
 */
package com.esri.workforce.browse

import android.graphics.Bitmap
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.esri.agsextensions.load
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.browse.datasource.BrowseItem
import com.esri.offline.OfflineItem
import com.esri.offline.OfflineItemStatus
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.BR
import com.esri.workforce.MapDownloadException
import com.esri.workforce.MapDownloader
import com.esri.workforce.UnregisterGeodatabaseService
import com.esri.workforce.models.LocalPortalItem
import com.esri.workforce.models.WorkforceConfiguration
import com.esri.workforce.workforce.MapLoader
import java.io.File
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MapBrowseItem(var portalItem: PortalItem) :
    BaseObservable(), OfflineItem, BrowseItem {

    override val itemId get() = portalItem.itemId
    override val isDirectory = true
    /**
     * Title and date prefer the locally saved copy's values when one was loaded, and fall back to
     * the portal item otherwise.
     */
    override val title get() = localItem?.title ?: portalItem.title
    override val date get() = localItem?.modified ?: portalItem.modified
    var workforceConfiguration: WorkforceConfiguration? = null
    var localItem: LocalPortalItem? = null

    @set:Bindable
    override var status: OfflineItemStatus = OfflineItemStatus.Online()
        set(value) {
            field = value
            // data binding id of the status property
            notifyPropertyChanged(BR.status)
        }

    /**
     * localItem is set whenever MapLoader succeeds, but the status becomes OnDevice only if
     * workforce.json loads; a failed configuration load deletes the whole directory and the item
     * stays Online.
     */
    constructor(portalItem: PortalItem, directory: File) : this(portalItem) {
        val loadedItem = MapLoader.loadItem(directory)
        if (loadedItem is ResultOf.Success) {
            localItem = loadedItem.value
        }
        val configuration = WorkforceConfiguration.load(directory, "workforce.json")
        if (configuration is ResultOf.Success) {
            status = OfflineItemStatus.OnDevice(directory)
            workforceConfiguration = configuration.value
        } else if (configuration is ResultOf.Failure) {
            directory.deleteRecursively()
        }
    }

    /**
     * The match is case-insensitive and uses the default locale, so an empty search text matches
     * every title.
     */
    override fun matchesText(searchText: String): Boolean =
        title.toLowerCase(Locale.getDefault())
            .contains(searchText.toLowerCase(Locale.getDefault()))

    suspend fun download(
        directory: File,
        appId: String
    ): ResultOf<Unit, MapDownloadException> {
        val progressTracker = ProgressTracker()
        // The status is set before the download starts, so observers can follow progress through
        // the tracker.
        status = OfflineItemStatus.Downloading(directory, progressTracker)
        return when (val result = MapDownloader.download(
            portalItem, directory, appId, progressTracker
        )) {
            is ResultOf.Success -> {
                status = OfflineItemStatus.OnDevice(directory)
                workforceConfiguration = result.value
                ResultOf.Success(Unit)
            }
            is ResultOf.Failure -> {
                // Deleting the partial directory and returning to Online leaves no on-device state
                // behind after a failed download.
                directory.deleteRecursively()
                status = OfflineItemStatus.Online()
                ResultOf.Failure(result.exception)
            }
        }
    }

    suspend fun remove(): Boolean =
        withContext(Dispatchers.IO) {
            // The local val shadows the property, so the item's status is read explicitly.
            val status = this@MapBrowseItem.status
            val directory = when (status) {
                is OfflineItemStatus.OnDevice -> status.file
                is OfflineItemStatus.Downloading -> status.file
                else -> return@withContext false
            }
            // Sync info is read before the directory is deleted, and unregistration runs only
            // after deletion succeeds. If deletion fails, the status and configuration are
            // unchanged and false is returned.
            val syncInfo = MapLoader.geodatabaseSyncInfo(this@MapBrowseItem)
            if (!directory.deleteRecursively()) return@withContext false
            UnregisterGeodatabaseService.unregister(syncInfo)
            workforceConfiguration = null
            this@MapBrowseItem.status = OfflineItemStatus.Online()
            true
        }

    /**
     * Only the status changes here: a Downloading item is put back to OnDevice with the same
     * directory, and an Online item is left as it is.
     */
    fun cancelReload() {
        val file = when (val status = status) {
            is OfflineItemStatus.OnDevice -> status.file
            is OfflineItemStatus.Downloading -> status.file
            else -> return
        }
        this.status = OfflineItemStatus.OnDevice(file)
    }

    suspend fun reloadMap(appId: String): ResultOf<Unit, Exception> =
        withContext(Dispatchers.IO) {
            // Only an OnDevice item can be reloaded. Any other status fails with
            // IllegalArgumentException.
            val file = when (val status = status) {
                is OfflineItemStatus.OnDevice -> status.file
                else -> return@withContext ResultOf.Failure(IllegalArgumentException())
            }
            // load a fresh copy of the portal item before reloading
            val newPortalItem = PortalItem(portalItem.portal, portalItem.itemId)
            try {
                newPortalItem.load()
            } catch (ex: Exception) {
                status = OfflineItemStatus.OnDevice(file)
                // A load failure caused by UnknownHostException is reported as HostUnreachable.
                // Any other exception is returned as is, and the item stays OnDevice.
                return@withContext if (ex.cause is UnknownHostException) {
                    ResultOf.Failure(MapDownloadException.HostUnreachable())
                } else {
                    ResultOf.Failure(ex)
                }
            }
            // portalItem is replaced only after the fresh copy loads successfully.
            portalItem = newPortalItem
            val progressTracker = ProgressTracker()
            status = OfflineItemStatus.Downloading(file, progressTracker)
            val result = MapDownloader.reload(portalItem, file, appId, progressTracker)
            if (result is ResultOf.Failure) {
                status = OfflineItemStatus.OnDevice(file)
                return@withContext ResultOf.Failure(result.exception)
            }
            // Clearing the thumbnail notifies bindings, so a later loadThumbnail picks up the
            // reloaded image.
            thumbnail = null
            val configuration = WorkforceConfiguration.load(file, "workforce.json")
            // The status returns to OnDevice even when workforce.json fails to load. In that case
            // the previous configuration is kept.
            status = OfflineItemStatus.OnDevice(file)
            if (configuration is ResultOf.Success) {
                workforceConfiguration = configuration.value
            }
            ResultOf.Success(Unit)
        }

    suspend fun loadThumbnail(): Bitmap? = withContext(Dispatchers.IO) {
        // Only an OnDevice item has a directory to read from. If the item is not on the device, or
        // no thumbnail is found, null is returned and the current thumbnail is kept.
        val directory = (status as? OfflineItemStatus.OnDevice)?.file ?: return@withContext null
        MapLoader.loadThumbnail(directory)?.also { thumbnail = it }
    }

    @set:Bindable
    var thumbnail: Bitmap? = null
        set(value) {
            field = value
            // data binding id of the thumbnail property
            notifyPropertyChanged(BR.thumbnail)
        }
}
