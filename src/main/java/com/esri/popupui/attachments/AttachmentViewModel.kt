/*
 * Wraps one popup attachment for a list row. It exposes LiveData for the download icon, the
 * loading spinner, the title and the thumbnail, and offers actions to preview, rename, open
 * options and save the file to the device media store. The constructor sets the initial state from
 * the attachment's type and current load status. It then registers a status listener that keeps
 * isDownloadable and isLoading in step and starts thumbnail generation once loading succeeds.
 * Loading, thumbnail creation and saving run inside withContext(Dispatchers.Default). Renaming and
 * the options menu are handed to the host's Callbacks.
 */
package com.esri.popupui.attachments

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.format.Formatter
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.agsextensions.createThumbnail
import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.popupui.R
import com.esri.utilities.extensions.tryStartActivity
import com.esri.utilities.getOrNull
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * thumbnailSize is used as both width and height, so the default requests a 640 by 640 thumbnail.
 * As a data class, equality compares all five constructor values, including the scope and the
 * callbacks.
 */
data class AttachmentViewModel(
    private val application: Application,
    private val viewModelScope: CoroutineScope,
    val attachment: PopupAttachment,
    val thumbnailSize: Int = 640,
    private val callbacks: Callbacks
) {
    // ----------------------------- Callbacks ------------------------------

    interface Callbacks {
        /**
         * Called with this view model, so the host can later call renameTo or saveToImages on it.
         */
        fun showAttachmentOptions(attachmentViewModel: AttachmentViewModel)
        /**
         * Receives only audio, video and image attachments; other types are opened in an external
         * viewer by showQuickLook() instead.
         */
        fun showQuickLook(attachment: PopupAttachment)
        /**
         * The Boolean result decides whether the displayed title changes; the view model itself
         * does not alter the attachment.
         */
        suspend fun renameAttachment(
            attachmentViewModel: AttachmentViewModel,
            newName: String
        ): Boolean
    }

// ----------------------------- Observables ------------------------------

    private val _isDownloadable = MutableLiveData<Boolean>()
    /**
     * Has no value until init or a status change sets it, and becomes true only after
     * FAILED_TO_LOAD, where it acts as a retry control.
     */
    val isDownloadable: LiveData<Boolean> get() = _isDownloadable

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    /**
     * Holds the name without its last extension, so "report.final.pdf" gives "report.final". After
     * a successful rename it holds the new name exactly as typed.
     */
    private val _title = MutableLiveData(File(attachment.name).nameWithoutExtension)
    val title: LiveData<String> get() = _title

    private val _thumbnailImage = MutableLiveData<Drawable>()
    val thumbnailImage: LiveData<Drawable> get() = _thumbnailImage

    // ----------------------------- Properties ------------------------------

    val showThumbnail: Boolean
    /**
     * True only for IMAGE and VIDEO types, matching showThumbnail.
     */
    val isSaveAvailable: Boolean
    /**
     * Ensures a thumbnail is requested at most once. Non-media attachments start with true, so
     * they never request one.
     */
    private var hasFetchedThumbnailImage: Boolean
    /**
     * Computed once from attachment.size and formatted for the application's locale; it is not
     * refreshed later.
     */
    val subtitle: String

    // ----------------------------- Init ------------------------------

    init {
        // Audio and other files get no thumbnail and no save option from these flags.
        if (attachment.type == PopupAttachment.Type.IMAGE || attachment.type == PopupAttachment.Type.VIDEO) {
            showThumbnail = true
            isSaveAvailable = true
            hasFetchedThumbnailImage = false
        } else {
            showThumbnail = false
            isSaveAvailable = false
            hasFetchedThumbnailImage = true
        }

        // Formatter needs a Context to choose locale-specific units.
        subtitle = Formatter.formatFileSize(application.applicationContext, attachment.size)

        // check loading status
        if (attachment.loadStatus == LoadStatus.LOADED) {
            // hide download icon
            _isDownloadable.value = false
            // if attachment is already downloaded, fetch thumbnail.
            generateAttachmentThumbnail()
        }
        // A local attachment never shows the download icon, whatever its load status.
        if (attachment.isLocal) {
            // hide download icon
            _isDownloadable.value = false
        }
        // A load already under way is applied here directly instead of waiting for a status
        // change. The done-loading listener clears the spinner afterwards.
        if (attachment.loadStatus == LoadStatus.LOADING) {
            // hide download icon
            _isDownloadable.value = false
            // show loading progress bar
            _isLoading.value = true
            // set done loading listener
            attachment.addDoneLoadingListener {
                // Runs on both success and failure, so the spinner never stays visible after
                // loading ends.
                _isLoading.value = false
            }
        }

        // listen to load status changes.
        attachment.addLoadStatusChangedListener {
            // Reads the attachment's current status rather than anything carried by the listener
            // event.
            when (attachment.loadStatus) {
                // Local attachments hide only the download icon and show no spinner, since nothing
                // is fetched.
                LoadStatus.LOADING -> {
                    // hide download icon
                    _isDownloadable.value = false
                    // show loading progress bar
                    if (!attachment.isLocal) {
                        _isLoading.value = true
                    }
                }
                LoadStatus.FAILED_TO_LOAD -> {
                    // hide progress bar
                    _isLoading.value = false
                    // show retry button
                    _isDownloadable.value = true
                }
                // Mirrors the LOADED branch in init, so a later successful load also produces the
                // thumbnail.
                LoadStatus.LOADED -> {
                    // hide progress bar
                    _isLoading.value = false
                    // hide download button
                    _isDownloadable.value = false
                    // generate thumbnails
                    generateAttachmentThumbnail()
                }
                else -> {}
            }
        }
    }

    // ----------------------------- Methods ------------------------------

    fun generateAttachmentThumbnail() {
        // Non-media attachments return before the guard flag is touched.
        if (!showThumbnail) return
        // The flag is set before launching, so a second call made while the coroutine runs starts
        // no duplicate request.
        if (!hasFetchedThumbnailImage) {
            hasFetchedThumbnailImage = true
            viewModelScope.launch {
                // Only local attachments that are not yet loaded are loaded here before thumbnail
                // creation.
                if (attachment.loadStatus != LoadStatus.LOADED && attachment.isLocal) {
                    loadAttachment()
                }
                // A null bitmap falls back to a type-specific icon, so the thumbnail LiveData
                // always receives a value.
                loadThumbnailImage(thumbnailSize)?.let {
                    _thumbnailImage.value = BitmapDrawable(application.resources, it)
                } ?: kotlin.run {
                    _thumbnailImage.value = loadDefaultThumbnail()
                }
            }
        }
    }

    /**
     * Image is checked before video; any other type gets the generic file icon.
     */
    private fun loadDefaultThumbnail() = when {
        attachment.isImage -> application.getDrawable(R.drawable.ic_image_black_24dp)
        attachment.isVideo ->
            application.getDrawable(R.drawable.ic_videocam_black_24dp)
        else ->
            application.getDrawable(R.drawable.ic_insert_drive_file_black_24dp)
    }

    fun showQuickLook() {
        when {
            // Audio is detected by the content type prefix, while image and video use the
            // attachment type.
            attachment.isAudio -> callbacks.showQuickLook(attachment)
            attachment.isVideo -> callbacks.showQuickLook(attachment)
            attachment.isImage -> callbacks.showQuickLook(attachment)
            else -> {
                // Other types are loaded first so that filePath points to a file. That file is
                // then shared through a content URI.
                viewModelScope.launch {
                    loadAttachment()
                    // The authority comes from a string resource and must match a FileProvider
                    // declared by the app.
                    val apkURI = FileProvider.getUriForFile(
                        application.applicationContext,
                        application.getString(R.string.file_provider),
                        File(attachment.filePath)
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(apkURI, attachment.contentType)
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                    application.tryStartActivity(intent)
                }
            }
        }
    }

    /**
     * Always returns true after notifying the callbacks, the form used by handlers that report an
     * event as consumed.
     */
    fun showAttachmentOptions(): Boolean {
        callbacks.showAttachmentOptions(this)
        return true
    }

    /**
     * On failure the title is left unchanged and false is returned to the caller.
     */
    suspend fun renameTo(newName: String): Boolean {
        val success = callbacks.renameAttachment(this, newName)
        if (success) _title.value = newName
        return success
    }

    /**
     * Inserts a new media store row, then copies the file's bytes into it. Each failure after the
     * insert deletes the row so no empty entry remains. Attachments that are not audio, image or
     * video return false without touching the store.
     */
    suspend fun saveToImages(context: Context): Boolean = withContext(Dispatchers.Default) {
        var attachmentUri: Uri?

        val params = ContentValues().apply {
            // Uses the underlying attachment's name, not the displayed title.
            put(MediaStore.MediaColumns.DISPLAY_NAME, attachment.attachment.name)
            put(MediaStore.MediaColumns.MIME_TYPE, attachment.contentType)
        }

        // VOLUME_EXTERNAL_PRIMARY exists from API 29 (Q); earlier versions use the "external"
        // volume name.
        val storageVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.VOLUME_EXTERNAL_PRIMARY
        } else {
            "external"
        }

        when {
            attachment.isAudio -> {
                attachmentUri = context.contentResolver.insert(
                    MediaStore.Audio.Media.getContentUri(storageVolume),
                    params
                )
            }
            attachment.isImage -> {
                attachmentUri = context.contentResolver.insert(
                    MediaStore.Images.Media.getContentUri(storageVolume),
                    params
                )
            }
            attachment.isVideo -> {
                attachmentUri = context.contentResolver.insert(
                    MediaStore.Video.Media.getContentUri(storageVolume),
                    params
                )
            }
            else -> {
                attachmentUri = null
            }
        }

        // Null here means either the insert failed or the type has no matching collection.
        if (attachmentUri == null) return@withContext false

        val attachmentFile = File(attachment.filePath)

        // The file may be absent if the attachment was never downloaded.
        if (!attachmentFile.exists()) {
            context.contentResolver.delete(attachmentUri, null, null)
            return@withContext false
        }

        val attachmentFileUri = Uri.fromFile(attachmentFile)

        try {
            // readBytes holds the whole file in memory before writing. If the input stream is
            // null, the run block removes the new row.
            context.contentResolver?.openInputStream(attachmentFileUri)?.use { inputStream ->
                context.contentResolver.openOutputStream(attachmentUri).use { outputStream ->
                    outputStream?.write(inputStream.readBytes())
                }
            } ?: run {
                context.contentResolver.delete(attachmentUri, null, null)
                return@withContext false
            }
        } catch (e: Exception) {
            // Any exception while copying deletes the partly written row.
            context.contentResolver.delete(attachmentUri, null, null)
            return@withContext false
        }

        return@withContext true
    }

// ----------------------------- Private Methods ------------------------------

    private suspend fun loadThumbnailImage(size: Int): Bitmap? = withContext(Dispatchers.Default) {
        // Requests a square size by size bitmap; a null result makes the caller use the default
        // icon.
        return@withContext attachment.createThumbnail(size, size).getOrNull()
    }

    /**
     * Callers await this before reading filePath, so the file is loaded before it is used.
     */
    private suspend fun loadAttachment() = withContext(Dispatchers.Default) {
        attachment.tryLoad()
    }
}

/**
 * Returns true if the PopupAttachment is an image.
 */
val PopupAttachment.isImage: Boolean
    get() = type == PopupAttachment.Type.IMAGE

/**
 * Returns true if the PopupAttachment is a video.
 */
val PopupAttachment.isVideo: Boolean
    get() = type == PopupAttachment.Type.VIDEO

/**
 * Returns true if the PopupAttachment is an audio.
 */
val PopupAttachment.isAudio: Boolean
    get() = contentType.toLowerCase(Locale.getDefault()).startsWith("audio")
