package com.esri.popupui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.mapping.MapZoomType
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.attachments.QuickLookItem

/**
 * Holds the dependencies used by the popups,
 * and manages the stack of popups being shown.
 */
class PopupDependenciesViewModel : ViewModel() {

    /**
     * Dependencies that the host provides to the popups.
     */
    interface Callbacks {

        /**
         * The host presents these items, since the popup views do not show them directly.
         */
        fun showQuicklookItems(items: List<QuickLookItem>)

        /**
         * The host decides which actions a popup offers; an empty list offers none.
         */
        fun actionsForPopup(popup: Popup): List<ActionViewModel>?

        /**
         * A locator task.
         */
        val locatorTask: LocatorTask?

        /**
         * Gets a subtitle for the given geo element.
         */
        suspend fun subtitleForGeoElement(geoElement: GeoElement): String
    }

    /**
     * A structure that supports navigation or chains of popup history as various
     * popups would be launched from each other. This allows basic back button navigation.
     */
    data class PopupHistory(
            val popup: Popup,
            val previous: PopupHistory? = null,
            val source: ArcGISFeature? = null,
            val popBack: Boolean = false
    )

    /**
     * A LiveData instance that supports navigation or chains of popup history as various
     * popups would be launched from each other. This data will backup a stack of popups as
     * each is launched.
     */
    val popupStack = MutableLiveData<PopupHistory>()

    /**
     * Callbacks used by these popups to handle external events.
     */
    var callbacks: Callbacks? = null

    /**
     * An injected type provider for accessing the unit system.
     */
    lateinit var unitSystemProvider: LiveData<UnitSystem>

    /**
     * The zoom type that the map extent should be set to when the popup
     * is selected.
     */
    var zoomType = MapZoomType.SmartZoom

    /**
     * An injected type provider for accessing the latest device
     * position.
     */
    lateinit var distanceProvider: LiveData<LocationDataSource.Location>

    /**
     * Starts a new history with no previous entry, dropping all earlier popups. Setting the
     * LiveData value must happen on the main thread.
     */
    fun setPopup(popup: Popup) {
        popupStack.value = PopupHistory(popup)
    }

    /**
     * The current top becomes previous, so entries form a linked stack; with nothing shown yet,
     * previous is null. As with setPopup, this must run on the main thread.
     */
    fun pushPopup(popup: Popup, source: ArcGISFeature?, popBack: Boolean = false) {
        popupStack.value = PopupHistory(popup, popupStack.value, source, popBack)
    }
}
