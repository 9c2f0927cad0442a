package com.esri.workforce.resultlist

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.loadSymbol
import com.esri.agsextensions.reverseGeocodeAddress
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.workforce.geodeticDistanceString

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates and exposes details from an identified popup.
 *
 * @param popup        popup of the identified element
 * @param callbacks    callbacks for showing details and providing titles
 *
 */
class IdentifyItemViewModel(
    private val popup: Popup,
    private val callbacks: Callbacks?
) {

    private val _distanceText = MutableLiveData<String>()
    val distanceText: LiveData<String>
        get() = _distanceText

    /**
     * Prefer a non-null title from the callbacks and fall back to the popup's own title.
     */
    private val _title = MutableLiveData(callbacks?.titleForPopup(popup) ?: popup.title)
    /**
     * Exposes the title value.
     */
    val title: LiveData<String>
        get() = _title

    private val _subtitle = MutableLiveData<String>()
    /**
     * Exposes the subtitle value.
     */
    val subtitle: LiveData<String>
        get() = _subtitle

    private var _image = MutableLiveData<Drawable>()
    /**
     * Exposes the image drawable.
     */
    val image: LiveData<Drawable>
        get() = _image

    /**
     * Captured once at construction, so every distance update measures to this geometry's extent
     * center.
     */
    private val geometryForDistance = popup.geoElement?.geometry

    interface Callbacks {
        fun showPopupDetails(popup: Popup)
        fun titleForPopup(popup: Popup): String?
    }

    /**
     * Used as the onClickListener for a list item, it will show the popup details
     * through the callbacks.
     */
    fun onSelect() {
        callbacks?.showPopupDetails(popup)
    }

    /**
     * Look up the subtitle, either via reverse geocode or by querying the feature
     * itself. Also extract the symbol for the feature.
     *
     * @param resources    the resources needed to populate the image
     * @param locatorTask  the task to reverse geocode
     * @param scope        used to launch coroutines that can run in the background
     */
    fun updateItem(resources: Resources, locatorTask: LocatorTask?, scope: CoroutineScope) {
        // Clear any earlier subtitle so it is not shown while a reverse geocode is still running.
        _subtitle.value = ""

        // The "subtitle" attribute wins over "location"; values that are not strings count as
        // missing.
        var subtitle = popup.geoElement.attributes["subtitle"] as? String
        if (subtitle == null) {
            subtitle = popup.geoElement.attributes["location"] as? String
        }

        // With neither attribute and no locator, the subtitle stays empty.
        if (subtitle != null) {
            _subtitle.value = subtitle
        } else if (locatorTask != null) {
            // Use reverse geocoding to get the address for use in the subtitle
            scope.launch {
                val geometry = popup.geoElement.geometry ?: return@launch
                // The lookup runs on Dispatchers.Default, but the LiveData is set back in the
                // scope's context, which must be the main thread. A null address becomes an empty
                // string.
                _subtitle.value = withContext(Dispatchers.Default) {
                    locatorTask.reverseGeocodeAddress(geometry.extent.center)
                } ?: ""
            }
        }

        // Load symbol image for the popup
        scope.launch {
            // The symbol is rendered off the main thread at the screen density. If none is
            // produced, the current image is kept.
            val image = withContext(Dispatchers.Default) {
                popup.loadSymbol(resources.displayMetrics.density)
            }
            image?.let {
                _image.value = BitmapDrawable(resources, image)
            }
        }
    }

    /**
     * Updates the distance to the identified element from the current device location.
     *
     * @param location      the location of the device
     * @param resources     application resources
     */
    fun updateDistanceText(location: LocationDataSource.Location?, resources: Resources) {
        _distanceText.value = DistanceHelper.geodeticDistanceString(
            resources,
            location,
            geometryForDistance?.extent?.center
        )
    }
}
