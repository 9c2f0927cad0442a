/*
 * Checks two navigation helpers on a MapView laid out at 400 by 800 pixels with a web-mercator
 * viewpoint. CompassNavigationTool draws a line into a graphics overlay, switches the location
 * display to compass navigation and zooms; disabling it undoes those changes. MapViewCompassButton
 * shows itself only while the map view it is attached to is rotated, and clicking it turns that
 * map north up.
 */
package com.esri.workforce.compass

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode
import com.esri.arcgisruntime.mapping.view.MapView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CompassNavigationTest {

    /**
     * In web mercator, x and y are in metres, so the line lengths below are map distances.
     */
    private fun point(x: Double, y: Double) = Point(x, y, SpatialReferences.getWebMercator())

    private fun mapView() = MapView(RuntimeEnvironment.getApplication()).apply {
        // layout gives the view a real size; the visible-area checks below depend on it.
        layout(0, 0, 400, 800)
        setViewpoint(Viewpoint(point(0.0, 0.0), 10000.0))
    }

    @Test
    fun compassNavigationDrawsTheLineZoomsOutToTwiceItsLengthAndRestoresThePanMode() {
        val mapView = mapView()
        val overlay = GraphicsOverlay()
        val display = mapView.locationDisplay
        // A non-zero initial zoom lets the test see the tool set it to 0 and later put back 5000.
        display.initialZoomScale = 5000.0
        val line = CompassNavigationLine(point(0.0, 0.0), point(0.0, 2000.0))

        val tool = runBlocking {
            CompassNavigationTool(overlay, mapView, this).apply {
                updateLine(line)
                assertEquals(Polyline(PointCollection(listOf(line.start, line.end))), overlay.graphics.single().geometry)
                // onEnabled runs after updateLine has already drawn the line as a two-point
                // polyline.
                onEnabled()
            }
        }
        assertEquals(AutoPanMode.COMPASS_NAVIGATION, display.autoPanMode)
        assertEquals(0.0, display.initialZoomScale, 0.0)
        // the circle of twice the line's length around the start fits the view's narrower side
        val visible = mapView.visibleArea.extent
        // The radius is twice 2000, so the diameter is 4 × 2000 = 8000 across the 400-pixel side.
        // The 80 tolerance absorbs scale rounding.
        assertEquals(4 * 2000.0, visible.width, 80.0)
        assertTrue(visible.height > visible.width)

        // Disabling clears the overlay and restores both the 5000 zoom and a RECENTER pan mode.
        tool.onDisabled()
        assertTrue(overlay.graphics.isEmpty())
        assertEquals(5000.0, display.initialZoomScale, 0.0)
        assertEquals(AutoPanMode.RECENTER, display.autoPanMode)
        // a pan mode chosen since (the user dragged the map) is kept
        display.autoPanMode = AutoPanMode.OFF
        tool.onDisabled()
        assertEquals(AutoPanMode.OFF, display.autoPanMode)
    }

    @Test
    fun compassButtonShowsWhileTheMapIsTurnedAndTurnsItNorthUp() {
        val mapView = mapView()
        val button = MapViewCompassButton(RuntimeEnvironment.getApplication()).apply {
            // Any drawable works here; the test checks only visibility and rotation.
            setImageDrawable(ColorDrawable(Color.RED))
            setMapView(mapView)
        }
        mapView.setViewpointRotationAsync(30.0)
        assertEquals(View.VISIBLE, button.visibility)

        mapView.locationDisplay.autoPanMode = AutoPanMode.COMPASS_NAVIGATION
        // The click sets rotation to 0, hides the button and takes the display out of compass
        // navigation into RECENTER.
        button.performClick()
        assertEquals(0.0, mapView.mapRotation, 0.0)
        assertEquals(View.GONE, button.visibility)
        assertEquals(AutoPanMode.RECENTER, mapView.locationDisplay.autoPanMode)

        // only the map view the button is set to drives it
        button.setMapView(mapView())
        mapView.setViewpointRotationAsync(45.0)
        assertEquals(View.GONE, button.visibility)
    }
}
