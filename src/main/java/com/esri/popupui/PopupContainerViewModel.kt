/*
 * Holds what the popup screen shows for one Popup at a time. usePopup wraps the popup in a
 * PopupManager and publishes it. The title and image are mapped from that manager, and the tab
 * list is rebuilt from it: Details always, Media when shown and non-empty, and Attachments later
 * if an async fetch finds any. The subtitle comes either from the related source feature's title
 * or from the suspendable subtitleProvider, and each new request cancels the one before. Distance
 * and zoom are worked out on demand from the current popup's geo element.
 */
package com.esri.popupui

import android.app.Application
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.await
import com.esri.agsextensions.fetchAttachments
import com.esri.agsextensions.geoElementTitle
import com.esri.agsextensions.popupMedia
import com.esri.agsextensions.title
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.utilities.Event
import com.esri.utilities.getOrNull
import com.esri.utilities.raiseEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates

class PopupContainerViewModel(application: Application) : AndroidViewModel(application) {

    private val _popupManager = MutableLiveData<PopupManager>()
    val popupManager = _popupManager as LiveData<PopupManager>
    private var isRelatedRecord = false
    private var relatedSource: ArcGISFeature? = null
    private var subtitleJob: Job? = null
    var locatorTask: LocatorTask? = null
    /**
     * Reassigning the provider recomputes the subtitle at once, passing the stored relatedSource
     * so a related record keeps its "related to" text.
     */
    var subtitleProvider: (suspend (GeoElement) -> String?)? by Delegates.observable(null) { _, _, _ ->
        updateSubtitleText(relatedSource)
    }

    private val _popupContent = MutableLiveData(emptyList<PopupContent>())
    val popupContent get() = _popupContent as LiveData<List<PopupContent>>

    /**
     * Each new manager yields a fresh inner LiveData, so observers must switch to the inner one.
     * The symbol swatch is tried first. If there is no symbol or no swatch, related records fall
     * back to the tinted ic_related icon, and other popups emit nothing.
     */
    val popupImage: LiveData<LiveData<Drawable?>> = popupManager.map { manager ->
        liveData<Drawable?> {
            // try a symbol swatch
            manager?.symbol?.createSwatchAsync(application, ContextCompat.getColor(application, android.R.color.transparent))?.await()
                ?.let { emit(BitmapDrawable(application.resources, it)) }
                ?: run {
                    // fallback to a related icon
                    if (isRelatedRecord) {
                        // If the drawable cannot be loaded, the block returns without emitting and
                        // the image stays unset.
                        val d = application.getDrawable(R.drawable.ic_related)
                            ?.also { it.setTint(ContextCompat.getColor(application, R.color.color_icon_medium_emphasis)) }
                            ?.also { DrawableCompat.setTintMode(it, PorterDuff.Mode.SRC_IN) }
                            ?: return@liveData
                        emit(d)
                    }
                }
        }
    }

    val title: LiveData<String?> = popupManager.map { manager ->
        // return the formatted title
        manager?.popup?.let { popup -> popup.geoElementTitle(application.resources) }
    }

    private val _subtitle = MutableLiveData<String?>()
    val subtitle: LiveData<String?> get() = _subtitle

    private val _distance = MutableLiveData("")
    val distance: LiveData<String> get() = _distance

    private val _zoomEvent = MutableLiveData<Event<GeoElement>>()
    val zoomEvent get() = _zoomEvent as LiveData<Event<GeoElement>>

    /**
     * Use the given [Popup] and raise the popupManager update event.
     */
    fun usePopup(popup: Popup, source: ArcGISFeature?) {
        // if an source element is given, the popup is related to that
        isRelatedRecord = source != null
        relatedSource = source
        val manager = PopupManager(getApplication(), popup)
        // Setting this value triggers the title and image maps. isRelatedRecord and relatedSource
        // are assigned before it so the image fallback reads the new popup's values.
        _popupManager.value = manager
        updatePopupContent(manager, source)
        _subtitle.value = ""
        updateSubtitleText(source)
    }

    /**
     * Raise a zoom event with the GeoElement from the current [Popup].
     */
    fun zoomTo() {
        // Without a popup or geo element no event is raised.
        val geoElement = popupManager.value?.popup?.geoElement ?: return
        _zoomEvent.raiseEvent(geoElement)
    }

    /**
     * Set the distance text to the distance of the popup from the given GPS location.
     */
    fun updateDistanceText(location: LocationDataSource.Location?, units: UnitSystem?) {
        // Measures from the device location to the center of the geo element's extent; missing
        // units default to imperial.
        _distance.value =
            DistanceHelper.geodeticDistanceString(
                getApplication<Application>().resources,
                location,
                popupManager.value?.popup?.geoElement?.geometry?.extent?.center,
                units ?: UnitSystem.IMPERIAL
            )
    }

    /**
     * Gets the current `PopupMedia`, without those of unknown type.
     */
    val currentMedia: List<PopupMedia>
        get() = popupManager.value
            ?.popupMedia
            ?.filter { it.type != PopupMedia.Type.UNKNOWN }
            .orEmpty()

    /**
     * Updates the available [PopupContent] and sets them on the view model.
     */
    private fun updatePopupContent(manager: PopupManager, source: ArcGISFeature?) {
        // Details is always the first tab.
        val content = mutableListOf<PopupContent>(PopupContent.Details)
        // add media
        if (manager.isShowMedia && currentMedia.isNotEmpty()) {
            content.add(PopupContent.Media)
        }
        // add attachments, if there are any
        if (manager.isShowAttachments && manager.attachmentManager != null) {
            // The list is published below without attachments and republished here once the fetch
            // finds some, so a popup with media and attachments shows [Details, Media] first and
            // then [Details, Media, Attachments].
            viewModelScope.launch {
                // fetch attachments on another thread
                val attachments = withContext(Dispatchers.Default) {
                    // A null result is treated the same as no attachments, so no Attachments tab
                    // is added.
                    manager.attachmentManager.fetchAttachments().getOrNull()
                }
                // The identity check drops the result if another popup was set while the fetch
                // ran.
                if (!attachments.isNullOrEmpty() && _popupManager.value === manager) {
                    content.add(PopupContent.Attachments)
                    _popupContent.value = content
                }
            }
        }
        _popupContent.value = content
        // update the subtitle
        updateSubtitleText(source)
    }

    internal fun updateSubtitleText(source: ArcGISFeature?) {
        // Cancelling first stops a slow provider call for an earlier popup from overwriting the
        // new subtitle.
        subtitleJob?.cancel()
        _subtitle.value = ""
        // For a related record the provider is not consulted; the source feature's title is filled
        // into the related_to_format string.
        if (source != null) {
            // related record: show the title of the source feature
            _subtitle.value =
                getApplication<Application>().getString(R.string.related_to_format)
                    .format(source.title(getApplication<Application>().resources))
        } else {
            // otherwise ask the subtitle provider
            val geoElement = popupManager.value?.popup?.geoElement ?: return
            // The provider runs on the default dispatcher, while the assignment happens back in
            // viewModelScope. If there is no provider, or it returns null, the subtitle becomes an
            // empty string.
            subtitleJob = viewModelScope.launch {
                _subtitle.value = withContext(Dispatchers.Default) {
                    subtitleProvider?.invoke(geoElement) ?: ""
                }
            }
        }
    }

}
