package com.esri.utilities.attachments

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.utilities.Event
import java.io.File
import kotlin.properties.Delegates

class MediaPlayerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Runs on every assignment but acts only on a changed, non-null item. The image is decoded
     * synchronously on the caller's thread, and LiveData.value must be set on the main thread.
     */
    var quickLookItem: QuickLookItem? by Delegates.observable(null) { _, old, new ->
        if (old != new && new != null) {
            if (new.type == QuickLookItemType.Video) {
                _videoUri.value = Uri.parse(new.filePath)
            } else {
                loadImage(new.filePath)
            }
        }
    }


    private val _image = MutableLiveData<Drawable>()
    val image: LiveData<Drawable> = _image

    private val _videoUri = MutableLiveData<Uri>()
    val videoUri: LiveData<Uri> = _videoUri

    private val _togglePlayingVideo = MutableLiveData<Event<Unit>>()
    val togglePlayingVideo: LiveData<Event<Unit>> = _togglePlayingVideo

    fun togglePlaying() {
        _togglePlayingVideo.value = Event(Unit)
    }

    /**
     * Loads a bitmap image from the given file and sets it as the value of [_image] [LiveData].
     *
     * @param filePath path to the attachment file that need to be loaded.
     */
    private fun loadImage(filePath: String) {
        val resources = getApplication<Application>().resources
        try {
            val file = File(filePath)
            // A missing file leaves the image unset.
            if (!file.exists()) {
                return
            }
            // BitmapFactory returns null for data it cannot decode.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            _image.value = BitmapDrawable(resources, bitmap)
        } catch (ex: Exception) {
            // the image is left unset if it can't be loaded
        }

    }
}
