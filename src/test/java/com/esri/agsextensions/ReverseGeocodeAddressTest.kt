/*
 * Checks reverseGeocodeAddress against a locator served from a places file. It picks the nearest
 * place within 100 m and builds one line of text from that place's attributes. It gives null when
 * no place is near or when the locator host has no files.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReverseGeocodeAddressTest {
    @get:Rule
    val server = TemporaryFolder()

    @After
    fun forgetServer() {
        // Cleared so that later tests do not read from this folder, which the rule deletes after
        // each test.
        System.clearProperty(StandInServer.PROPERTY)
    }

    /**
     * Each place lies on the equator at longitude x.
     */
    private fun place(x: Double, attributes: String) =
        """{"address": "a$x", "location": {"x": $x, "y": 0.0}, "attributes": {$attributes}}"""

    @Test
    fun addressOfAPointIsTheNearestPlaceWithin100mFormattedFromItsParts() = runBlocking {
        server.newFolder("geocode.example.com", "World", "GeocodeServer").resolve("places.json").writeText(
            "[" + listOf(
                place(0.0, """"Address": "1 Main St", "City": "Springfield", "Region": "IL", "Neighborhood": "Old Town""""),
                place(0.01, """"Address": "", "City": "Springfield", "Neighborhood": "Old Town""""),
                place(0.02, """"Address": 7, "Place_addr": "Harbour Pier""""),
            ).joinToString() + "]"
        )
        System.setProperty(StandInServer.PROPERTY, server.root.path)
        val locator = LocatorTask("https://geocode.example.com/World/GeocodeServer")
        fun near(lon: Double) = runBlocking {
            // ~56 m east of the place, asked in Web Mercator
            locator.reverseGeocodeAddress(GeometryEngine.project(Point(lon + 0.0005, 0.0, SpatialReferences.getWgs84()),
                SpatialReferences.getWebMercator()) as Point)
        }
        // The first place joins Address, City and Region and leaves out Neighborhood. An empty
        // Address gives Neighborhood instead of City, and a non-text Address gives Place_addr. At
        // 0.03 the nearest place is over a kilometre away, so the result is null.
        assertEquals(listOf("1 Main St, Springfield, IL", "Old Town", "Harbour Pier", null), listOf(0.0, 0.01, 0.02, 0.03).map { near(it) })
        // A host with no files gives null rather than an exception.
        assertEquals(null, LocatorTask("https://elsewhere.example.com/GeocodeServer").reverseGeocodeAddress(Point(0.0, 0.0)))
    }
}
