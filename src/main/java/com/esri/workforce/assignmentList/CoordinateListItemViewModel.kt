/*
 * Presents one coordinate search result as a list row: title and subtitle come from the result,
 * the icon is a fixed red pin, and the distance text is recomputed each time the shared location
 * emits. Tapping hands the result back through Callbacks.showCoordinate.
 */
package com.esri.workforce.assignmentList

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.esri.agsextensions.DistanceHelper
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.search.CoordinateSearchResult
import com.esri.workforce.R
import com.esri.workforce.geodeticDistanceString

class CoordinateListItemViewModel(
        private val context: Context,
        private val coordinateSearchResult: CoordinateSearchResult,
        private val locationLiveData: LiveData<LocationDataSource.Location>,
        private val callbacks: Callbacks

) : PlaceSearchListItem {

    interface Callbacks {
        fun showCoordinate(coordinateSearchResult: CoordinateSearchResult)
    }

    override val title = coordinateSearchResult.title

    override val subTitle: LiveData<String> = MutableLiveData(coordinateSearchResult.subtitle)

    override val typeImageView: LiveData<Drawable> = MutableLiveData(context.getDrawable(R.drawable.red_place_pin))

    /**
     * Lazy; the mapped location argument is ignored and findDistance reads locationLiveData.value
     * instead.
     */
    override val distance: LiveData<String> by lazy {
        locationLiveData.map { _: LocationDataSource.Location? ->
            findDistance()
        }
    }

    override fun makeItemCurrent() = callbacks.showCoordinate(coordinateSearchResult)

    /**
     * Rows are equal when they wrap equal results.
     */
    override fun equals(other: Any?): Boolean {
        val equalityWorker = other as? CoordinateListItemViewModel ?: return false
        return equalityWorker.coordinateSearchResult == coordinateSearchResult
    }

    /**
     * A geometry that is not a Point is passed as null.
     */
    fun findDistance(): String = DistanceHelper.geodeticDistanceString(
        context.resources, locationLiveData.value, coordinateSearchResult.graphic.geometry as? Point
    )
}
