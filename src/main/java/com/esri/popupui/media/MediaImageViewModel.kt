/*
 * Exposes the image URL to show: sourceUrl recomputes whenever media or manager changes, and once
 * both are set it emits the manager's substitute result for the media's source URL.
 */
package com.esri.popupui.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class MediaImageViewModel : PopupMediaViewModel() {

    val sourceUrl: LiveData<String> = MediatorLiveData<String>().apply {
        addSource(media) {
            val manager = manager.value ?: return@addSource
            val popupMedia = media.value ?: return@addSource
            value = manager.substitute(popupMedia.value.sourceUrl)
        }

        addSource(manager) {
            val manager = manager.value ?: return@addSource
            val popupMedia = media.value ?: return@addSource
            value = manager.substitute(popupMedia.value.sourceUrl)
        }
    }
}
