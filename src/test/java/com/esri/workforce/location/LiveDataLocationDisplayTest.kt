/*
 * Feeds locations through a MutableLiveData turned into a location data source. While in RECENTER
 * mode, the map view's location display must centre on each location at its initial zoom scale. A
 * null value is skipped, and the map stops moving once the pan mode is OFF. A component activity
 * supplies the lifecycle and context the source is built from. The main looper is idled before
 * each read so that posted updates reach the map.
 */
package com.esri.workforce.location

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode
import com.esri.arcgisruntime.mapping.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveDataLocationDisplayTest {

    @Test
    fun liveDataLocationsRecentreTheMapOnlyWhileTheDisplayFollowsThem() {
        // setup() drives the activity to resumed, so LiveData observers bound to its lifecycle are
        // active.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val locations = MutableLiveData<LocationDataSource.Location>()
        val mapView = MapView(activity).apply {
            layout(0, 0, 400, 800)
            setViewpoint(Viewpoint(Point(0.0, 0.0, SpatialReferences.getWebMercator()), 100000.0))
        }
        val display = mapView.locationDisplay
        display.setLocationDataSource(locations.locationDataSource(activity, activity))
        display.initialZoomScale = 5000.0
        display.autoPanMode = AutoPanMode.RECENTER
        val started = display.startAsync()
        fun center(): Point {
            // Updates are posted to the main looper; idling it applies them before the viewpoint
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            val viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)
            // Projected back to WGS84, so x and y compare directly with the longitude and latitude
            // set below.
            return GeometryEngine.project(viewpoint.targetGeometry, SpatialReferences.getWgs84()) as Point
        }

        // The first location centres the map on 10, 50 and completes the start.
        locations.value = LocationDataSource.Location(Point(10.0, 50.0, SpatialReferences.getWgs84()))
        assertEquals(10.0, center().x, 1e-6)
        assertEquals(50.0, center().y, 1e-6)
        // The scale comes from initialZoomScale, not the 100000 set on the viewpoint.
        assertEquals(5000.0, mapView.mapScale, 0.0)
        assertEquals(true, started.isDone)

        // a null value is skipped; once the user pans away (OFF) the map stays put
        locations.value = null
        assertEquals(10.0, center().x, 1e-6)
        display.autoPanMode = AutoPanMode.OFF
        // In OFF mode, a new point at longitude 11 leaves the centre at 10.
        locations.value = LocationDataSource.Location(Point(11.0, 50.0, SpatialReferences.getWgs84()))
        assertEquals(10.0, center().x, 1e-6)
    }
}
