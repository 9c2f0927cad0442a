/*
 * Exposes a popup media item's title and caption as live text for the UI. Callers may set media
 * and manager in either order, and each change to either one reruns the matching getter, which
 * fills the media's title or caption template through the manager and then applies strippingHtml.
 * Until both are set, title and caption hold null.
 */
package com.esri.popupui.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esri.agsextensions.strippingHtml
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia

open class PopupMediaViewModel : ViewModel() {
    val media = MutableLiveData<PopupMedia>()
    val manager = MutableLiveData<PopupManager>()

    val title: LiveData<String>
    val caption: LiveData<String>

    init {
        title = MediatorLiveData<String>().apply {
            addSource(media) { value = getTitleText() }
            addSource(manager) { value = getTitleText() }
        }

        caption = MediatorLiveData<String>().apply {
            addSource(media) { value = getCaptionText() }
            addSource(manager) { value = getCaptionText() }
        }
    }

    /**
     * Yields null when manager or media is unset or when substitute returns null; otherwise it
     * yields the substituted text with strippingHtml applied.
     */
    private fun getTitleText() =
        manager.value?.let { m ->
            media.value?.let { s ->
                m.substitute(s.title)?.let(String::strippingHtml)
            }
        }

    private fun getCaptionText() =
        manager.value?.let { m ->
            media.value?.let { s ->
                m.substitute(s.caption)?.let(String::strippingHtml)
            }
        }
}
