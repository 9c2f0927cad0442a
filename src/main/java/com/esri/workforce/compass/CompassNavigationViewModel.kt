/*
 * Turns a started flag, a selected map element and a stream of device locations into a navigation
 * line from the current position to the nearest point of that element. Each of the three inputs
 * feeds the navigationLine mediator, and every change reruns updatePoints, which projects both
 * geometries into targetSpatialReference. The line is null unless all inputs are present.
 * targetSpatialReference is not observed, so changing it alone takes effect only on the next input
 * change.
 */
package com.esri.workforce.compass

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.GeoElement
import kotlin.properties.Delegates

class CompassNavigationViewModel : ViewModel() {

    var targetSpatialReference: SpatialReference? = null

    /**
     * Setting this moves the location feed to a new LiveData. The previous source is detached
     * first, so only the newest source keeps updating locationLiveData and, through it, the line.
     */
    var locationSource: LiveData<LocationDataSource.Location>? by Delegates.observable(null) {
        _, previousSource, newSource ->
        if (previousSource != null) {
            locationLiveData.removeSource(previousSource)
        }
        if (newSource != null) {
            locationLiveData.addSource(newSource) {
                locationLiveData.value = it
            }
        }
    }
    /**
     * This is the single location input that navigationLine observes. Swapping locationSource
     * changes what feeds it, without touching the init wiring.
     */
    private val locationLiveData by lazy { MediatorLiveData<LocationDataSource.Location>() }
    val started = MutableLiveData(false)

    val selectedElement = MutableLiveData<GeoElement>()

    val navigationLine = MediatorLiveData<CompassNavigationLine>()

    init {
        with(navigationLine) {
            addSource(started) {
                updatePoints(this)
            }
            addSource(locationLiveData) {
                updatePoints(this)
            }
            addSource(selectedElement) {
                updatePoints(this)
            }
        }
    }

    private fun clearLine(data: MediatorLiveData<CompassNavigationLine>) {
        data.value = null
    }

    /**
     * The started flag, spatial reference, element and location are checked in that order. The
     * first missing one clears the line, so observers never keep a line built from stale inputs.
     */
    private fun updatePoints(data: MediatorLiveData<CompassNavigationLine>) {
        if (started.value != true) {
            clearLine(data)
            return
        }
        val spatialReference = targetSpatialReference
        if (spatialReference == null) {
            clearLine(data)
            return
        }
        val element = selectedElement.value
        if (element == null) {
            clearLine(data)
            return
        }
        val location = locationLiveData.value
        if (location == null) {
            clearLine(data)
            return
        }

        try {
            val start = GeometryEngine.project(location.position, spatialReference) as Point
            // The line ends at the point of the selected geometry closest to the current location
            val proximityResult =
                GeometryEngine.nearestCoordinate(GeometryEngine.project(element.geometry, spatialReference), start)
            val end = proximityResult.coordinate
            val line = CompassNavigationLine(start, end)
            // An equal line is not posted again, which avoids redundant observer callbacks when
            // unrelated updates yield the same endpoints.
            if (line == data.value) {
                return
            }
            data.value = line
        } catch (e: Exception) {
            clearLine(data)
        }
    }
}
