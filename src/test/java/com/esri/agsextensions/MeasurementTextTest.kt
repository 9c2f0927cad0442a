package com.esri.agsextensions

import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeasurementTextTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    private fun points(vararg lonLat: Double) =
        PointCollection(lonLat.toList().chunked(2).map { Point(it[0], it[1], SpatialReferences.getWgs84()) })

    /** A clockwise square of side [d] degrees with its corner on the equator at 0°. */
    private fun square(d: Double) = Polygon(points(0.0, 0.0, 0.0, d, d, d, d, 0.0))

    private fun along(length: Polyline) =
        listOf(UnitSystem.METRIC, UnitSystem.IMPERIAL).map { length.naturalFormattedLengthString(resources, it) }

    private fun within(area: Polygon) =
        listOf(UnitSystem.METRIC, UnitSystem.IMPERIAL).map { area.naturalFormattedAreaString(resources, it) }

    @Test
    fun lengthAndAreaTextInMetricAndUsUnits() {
        // New York JFK to London Heathrow: 5,554.9 km on the WGS84 ellipsoid
        assertEquals(listOf("5,555 km", "3,452 mi"), along(Polyline(points(-73.7781, 40.6413, -0.4543, 51.4700))))
        // 0.01° square on the equator: 1,230,907 m²
        assertEquals(listOf("123.09 ha", "304.16 ac"), within(square(0.01)))
    }

    @Test
    fun unitsStepUpAndDownWithSize() {
        // one degree of the equator is 111,319.49 m
        assertEquals(listOf("5.6 km", "3.5 mi"), along(Polyline(points(0.0, 0.0, 0.05, 0.0))))
        assertEquals(listOf("111 m", "365 ft"), along(Polyline(points(0.0, 0.0, 0.001, 0.0))))
        assertEquals(listOf("12308 km²", "4752 mi²"), within(square(1.0)))
        assertEquals(listOf("123 m²", "1324 ft²"), within(square(0.0001)))
        // just under ten rounds down rather than up to "10.0"
        val meters = LinearUnit(LinearUnitId.METERS)
        assertEquals("9.9 km", meters.naturalFormattedString(resources, 9980.0, UnitSystem.METRIC))
        assertEquals("0.50 ft", meters.naturalFormattedString(resources, 0.1524, UnitSystem.IMPERIAL))
    }
}
