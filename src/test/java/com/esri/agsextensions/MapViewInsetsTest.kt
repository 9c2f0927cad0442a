/*
 * Checks on an xhdpi MapView that insets given in pixels are stored in dp, and that a screen
 * distance in pixels becomes a map distance through the current scale.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class MapViewInsetsTest {

    @Test
    fun pixelInsetsBecomeDpAndScreenDistanceFollowsTheScale() {
        val mapView = MapView(RuntimeEnvironment.getApplication()).apply {
            layout(0, 0, 400, 800)
            // 1:9600 shows 2.54 m per dp, 1.27 m per pixel at density 2
            setViewpoint(Viewpoint(Point(0.0, 0.0, SpatialReferences.getWebMercator()), 9600.0))
        }
        // Arguments are left, top, right, bottom in pixels; at density 2 each is halved, so 48, 0,
        // 96, 10 become 24, 0, 48, 5 dp.
        mapView.setViewInsetsPixels(48, 0, 96, 10)
        assertEquals(listOf(24.0, 0.0, 48.0, 5.0),
            with(mapView) { listOf(viewInsetLeft, viewInsetTop, viewInsetRight, viewInsetBottom) })
        // 100 pixels at 1.27 m each is 127 m, so the argument is in pixels, not dp.
        assertEquals(127.0, mapView.screenToDistance(100), 1e-6)
    }
}
