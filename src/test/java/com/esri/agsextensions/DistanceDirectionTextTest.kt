/*
 * Checks distance-with-direction text from the device location to a point, in metric and imperial
 * units, and the compass label chosen for a heading.
 */
package com.esri.agsextensions

import com.esri.agsextensions.DistanceHelper.displayTextForHeadingInDegrees
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.location.LocationDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DistanceDirectionTextTest {
    private val resources = RuntimeEnvironment.getApplication().resources
    private val here = LocationDataSource.Location(Point(0.0, 0.0, SpatialReferences.getWgs84()))

    /**
     * One string per unit system, joining distance and direction with a space; a null result stays
     * null.
     */
    private fun towards(point: Point) = listOf(UnitSystem.METRIC, UnitSystem.IMPERIAL).map {
        DistanceHelper.geodeticDistanceStringWithDirection(resources, here, point, it)?.let { d -> "${d.distance} ${d.direction}" }
    }

    @Test
    fun distanceAndDirectionTextAsListsAndDetailsShowThem() {
        // 0.05° of the equator eastwards: 5,566 m
        assertEquals(listOf("5.6 km E", "3.5 mi E"), towards(Point(0.05, 0.0, SpatialReferences.getWgs84())))
        // a Web Mercator point 0.001° north of here: 110.6 m along the meridian
        assertEquals(listOf("111 m N", "363 ft N"), towards(Point(0.0, 111.32, SpatialReferences.getWebMercator())))
        // 0.01° south and west: 1,569 m to the south-west
        assertEquals(listOf("1.6 km SW", "5,148 ft SW"), towards(Point(-0.01, -0.01, SpatialReferences.getWgs84())))
        // With no location there is nothing to measure from, so the result is null.
        assertNull(DistanceHelper.geodeticDistanceStringWithDirection(resources, null, Point(0.0, 0.0), UnitSystem.METRIC))
    }

    @Test
    fun compassSectorBoundariesGoToTheFirstMatchingSector() {
        // 22.5 and 67.5 sit on sector edges and each takes the earlier sector; 337.5 and 360 both
        // give N, and a negative heading matches no sector and gives empty text.
        val text = listOf(22.5, 67.5, 337.5, 360.0, -1.0).map { resources.displayTextForHeadingInDegrees(it) }
        assertEquals(listOf("N", "NE", "N", "N", ""), text)
    }
}
