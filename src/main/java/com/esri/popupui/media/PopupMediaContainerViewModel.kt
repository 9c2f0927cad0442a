/*
 * Holds the popup manager and media list for the media pager. showIndicators is true only when two
 * or more media items exist, and false for null, empty or single-item lists.
 */
package com.esri.popupui.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia

class PopupMediaContainerViewModel : ViewModel() {

    val popupManager = MutableLiveData<PopupManager>()

    val popupMedia = MutableLiveData<List<PopupMedia>?>()

    val showIndicators: LiveData<Boolean> = popupMedia.map { medias ->
        medias != null && medias.size >= 2
    }
}
