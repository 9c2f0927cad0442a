/*
 * Checks how points become coordinate text: every named format gives the same text for a WGS84
 * point and for its Web Mercator projection. Automatic gives raw easting and northing only under a
 * projected map other than Web Mercator, and PointFactory reads that raw text back.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoordinateTextTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sanFrancisco = Point(-122.4194, 37.7749, SpatialReferences.getWgs84())

    /**
     * Always six digits of precision; a map spatial reference is passed only in the Automatic
     * cases.
     */
    private fun Point.text(format: CoordinateFormat, map: SpatialReference? = null) =
        coordinateString(context, CoordinateFormatOptions(6, format, map))

    @Test
    fun pointBecomesTextInEachFormatAlikeFromWebMercator() {
        val mercator = GeometryEngine.project(sanFrancisco, SpatialReferences.getWebMercator()) as Point
        mapOf(
            CoordinateFormat.DecimalDegrees to "37.774900°N 122.419400°W",
            CoordinateFormat.DegreesDecimalMinutes to "37°46.49'N 122°25.16'W",
            CoordinateFormat.DegreesMinuteSeconds to "37°46'29\"N 122°25'09\"W",
            CoordinateFormat.MGRS to "10S EG 51130 80998",
            CoordinateFormat.USNationalGrid to "10S EG 51130 80998",
            CoordinateFormat.UTM to "10S 551131 4180999"
        ).forEach { (format, expected) ->
            assertEquals(expected, sanFrancisco.text(format))
            // The projected point is formatted from its position on the earth, not from its Web
            // Mercator x and y.
            assertEquals(expected, mercator.text(format))
        }
    }

    @Test
    fun automaticGivesRawXyOnlyForProjectedMapsOtherThanWebMercator() {
        val utm10North = SpatialReference.create(32610)
        val mapPoint = GeometryEngine.project(sanFrancisco, utm10North) as Point
        val raw = mapPoint.text(CoordinateFormat.Automatic, utm10North)
        // Raw text keeps two decimals and labels x with E and y with N.
        assertEquals("551130.77E 4180998.87N", raw)
        // A point given in longitude and latitude west of Greenwich is labelled by its map position.
        assertEquals(raw, sanFrancisco.text(CoordinateFormat.Automatic, utm10North))
        val back = PointFactory.fromRawCoordinateString(context, raw!!, utm10North)!!
        assertEquals(551130.77, back.x, 1e-9)
        assertEquals(4180998.87, back.y, 1e-9)
        // Raw text is read back only under the spatial reference it was made in; parsing under Web
        // Mercator, or with an unknown axis letter, gives null.
        assertNull(PointFactory.fromRawCoordinateString(context, raw, SpatialReferences.getWebMercator()))
        assertNull(PointFactory.fromRawCoordinateString(context, "551130.77X 4180998.87N", utm10North))

        // Under a Web Mercator map, Automatic falls back to decimal degrees.
        assertEquals("37.774900°N 122.419400°W", sanFrancisco.text(CoordinateFormat.Automatic, SpatialReferences.getWebMercator()))
        val sydney = Point(151.2093, -33.8688, SpatialReferences.getWgs84())
        // Southern latitudes and eastern longitudes take S and E, here at two decimals.
        assertEquals("33.87°S 151.21°E", sydney.decimalDegreesString(context, 2))
    }
}
