/*
 * Round-trips route requests through the navigator app link. A builder produces both a URI and an
 * intent, and each is read back into a RouteRequest that must equal one assembled field by field.
 * The file also checks which exception each malformed link raises. It tests coordinate parsing
 * too: comma decimals, out-of-range values, and text that falls back to an address.
 */
package com.esri.navigator.applink

import android.net.Uri
import com.esri.navigator.applink.exception.DuplicateUriParamException
import com.esri.navigator.applink.exception.EmptyUriParamException
import com.esri.navigator.applink.exception.InsufficientStopsException
import com.esri.navigator.applink.exception.UnbalancedStopsAndStopNamesException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RouteRequestLinkTest {

    @Test
    fun builtLinkIsReadBackAsTheSameRouteRequest() {
        val start = RouteStop(34.05, -117.19, "Depot")
        val site = RouteStop("380 New York St, Redlands", "Site A")
        val valve = RouteStop(34.0575, -117.1956, "Valve 7")
        val uri = NavigatorAppLinkBuilder()
            .setStart(start).addStop(site).addStop(valve)
            .setAutoNavigate(true).setOptimize(false).setTravelMode("Walking Time")
            .setCallback("app-callback://done").setReturnPrompt("Back to assignments")
            .buildUri()

        assertEquals("arcgis-navigator", uri.scheme)
        // Address stops are form-encoded, with spaces as + and the comma as %2C. Coordinate stops
        // are written with six decimal places. Both keep the order in which they were added, and
        // the start is not among the stop values.
        assertEquals(listOf("380+New+York+St%2C+Redlands", "34.057500,-117.195600"), uri.getQueryParameters("stop"))
        assertEquals(listOf("Site+A", "Valve+7"), uri.getQueryParameters("stopname"))

        val expected = RouteRequest().apply {
            setStart(start); addStop(site); addStop(valve)
            setNavigate(true); setOptimize(false); setTravelMode("Walking Time")
            setCallbackUrl("app-callback://done"); setCallbackPrompt("Back to assignments")
        }
        // The URI's query parameters alone must rebuild the same request, including navigate,
        // optimize, travel mode and callback settings.
        assertEquals(expected, RouteRequestUriHelper.fromUri(uri))
        // The intent form carries the same request as JSON extras.
        val intent = NavigatorAppLinkBuilder().setStart(start).addStop(site).addStop(valve).setAutoNavigate(true)
            .setOptimize(false).setTravelMode("Walking Time").setCallback("app-callback://done")
            .setReturnPrompt("Back to assignments").build()
        assertEquals(expected, RouteRequestReceiver().getRouteRequestFromIntent(intent))
    }

    @Test
    fun eachMalformedRequestRaisesItsException() {
        // runCatching turns a thrown exception into the result, so each check asserts the
        // exception's type; a call that does not throw gives null and fails the is check.
        fun failure(block: () -> Any?) = runCatching(block).exceptionOrNull()
        fun read(query: String) = failure { RouteRequestUriHelper.fromUri(Uri.parse("arcgis-navigator://?$query")) }

        // A start with no stops counts as too few stops.
        assertTrue(failure { NavigatorAppLinkBuilder().setStart(RouteStop(1.0, 2.0, "a")).buildUri() } is InsufficientStopsException)
        assertTrue(failure { NavigatorAppLinkBuilder().build() } is InsufficientStopsException)
        assertTrue(read("start=1,2") is InsufficientStopsException)
        // Two stops but only one stop name must be rejected as unbalanced.
        assertTrue(read("stop=1,2&stop=3,4&stopname=a") is UnbalancedStopsAndStopNamesException)
        // A second start parameter is a duplicate even though stops are present.
        assertTrue(read("stop=1,2&start=3,4&start=5,6") is DuplicateUriParamException)
        // A parameter present with an empty value is rejected, whether it is a stop or the travel
        // mode.
        assertTrue(read("stop=1,2&stop=") is EmptyUriParamException)
        assertTrue(read("stop=1,2&travelmode=") is EmptyUriParamException)
    }

    @Test
    fun coordinatesAcceptCommaDecimalsAndRejectOutOfRange() {
        // With commas as decimal marks, a semicolon separates the parts: 45,5 reads as 45.5 and
        // -122,25 as -122.25.
        CoordinateParser("45,5;-122,25").run {
            assertTrue(isValid)
            assertEquals(45.5, latitude, 0.0)
            assertEquals(-122.25, longitude, 0.0)
        }
        // Latitude 90.5 exceeds the 90 limit; the next line checks longitude 180.1 against 180.
        assertFalse(CoordinateParser("90.5 10").isValid)
        assertFalse(CoordinateParser("10 180.1").isValid)
        // Not coordinates: read back as an address.
        val stop = RouteRequestUriHelper.fromUri(Uri.parse("arcgis-navigator://?stop=Main%2BSt"))!!.stops[0]
        assertFalse(stop.hasLatitudeAndLongitude())
        assertEquals("Main St", stop.address)
    }
}
