/*
 * Adapts one place search result into a list row and derives its distance from the device location
 * each time that location updates. Selecting the row passes the item itself to the callbacks so
 * they can show its details.
 */
package com.esri.workforce.assignmentList

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.esri.agsextensions.DistanceHelper
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.search.PlaceSearchResult
import com.esri.workforce.R
import com.esri.workforce.geodeticDistanceString

@Suppress("EqualsOrHashCode")
class PlaceSearchListItemViewModel(
    private val context: Context,
    val placeSearchResult: PlaceSearchResult,
    private val locationLiveData: LiveData<LocationDataSource.Location>,
    private val callbacks: PlaceSearchListItem.Callbacks
) : PlaceSearchListItem {

    override val title = placeSearchResult.title

    override val subTitle: LiveData<String> = MutableLiveData<String>(placeSearchResult.subtitle)

    override val typeImageView: LiveData<Drawable> =
        MutableLiveData<Drawable>(context.getDrawable(R.drawable.red_place_pin))

    /**
     * The distance is built on first access. Each location update recomputes the text; the emitted
     * value is ignored, and findDistance reads the current one instead.
     */
    override val distance: LiveData<String> by lazy {
        locationLiveData.map { _: LocationDataSource.Location? ->
            findDistance()
        }
    }

    /**
     * Equality depends only on the wrapped search result, so two items built from equal results
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? PlaceSearchListItemViewModel)?.placeSearchResult == placeSearchResult
    }

    /** Shows the details of this place. */
    override fun makeItemCurrent() {
        callbacks.showPlaceDetails(this)
    }

    /**
     * Measures from the current location to the point of the result's route location, which may be
     * null.
     */
    private fun findDistance(): String {
        return DistanceHelper.geodeticDistanceString(
            context.resources,
            locationLiveData.value,
            placeSearchResult.geocodeResultHelper.routeLocation?.point
        )
    }
}
