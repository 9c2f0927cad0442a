/*
 * Checks how DirectionsAction picks a directions app, going by what the package manager can
 * resolve and by the directionsProviderOption setting. install registers packages with VIEW intent
 * filters. tapDirections sets the option, runs the action and returns the next started activity,
 * while the action's callback stores any offered list in offered. The first test moves from no app
 * to one app, then two apps offered as a list, then a fixed choice; the second checks the routing
 * app's route-request URI.
 */
package com.esri.workforce.actions

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.navigator.applink.RouteRequestUriHelper
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.workforce.DirectionsProviderOption
import com.esri.workforce.R
import com.esri.workforce.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DirectionsChoiceTest {
    private val app = RuntimeEnvironment.getApplication()
    // 34.05 N 117.19 W in web mercator, as map features come
    private val site = Point(-13045639.0, 4035500.0, SpatialReferences.getWebMercator())
    /**
     * Set by the action's callback when it offers a list of apps; it is reset before each tap, so
     * null means nothing was offered.
     */
    private var offered: List<ActionViewModel>? = null

    @Before
    fun settings() {
        Settings.requireContext = { app }
        Settings.siloIdentifierProvider = { "portal_worker@portal.example.com" }
    }

    /**
     * Each link pair is a scheme with an optional host; a null host gives a filter on the scheme
     * alone.
     */
    private fun install(packageName: String, activity: String, vararg links: Pair<String, String?>) {
        val pm = shadowOf(app.packageManager)
        val application = ApplicationInfo().apply { this.packageName = packageName }
        pm.installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = application })
        pm.addOrUpdateActivity(ActivityInfo().apply {
            this.packageName = packageName; name = activity; processName = packageName; applicationInfo = application
        })
        links.forEach { (scheme, host) ->
            pm.addIntentFilterForActivity(ComponentName(packageName, activity), IntentFilter(Intent.ACTION_VIEW).apply {
                // The default category is added so the filter matches implicit VIEW intents sent
                // through startActivity.
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme); host?.let { addDataAuthority(it, null) }
            })
        }
    }

    private fun tapDirections(option: DirectionsProviderOption): Intent? {
        Settings.directionsProviderOption = option
        offered = null
        val action = DirectionsAction(app, null, "Navigate to Pat", site) { offered = it }
        action.execute(app)
        // Returns null when the action started nothing.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun oneAppOpensItselfSeveralAreOfferedAndAFixedChoiceOpensDirectly() {
        // nothing installed: nothing opens, nothing is offered
        assertNull(tapDirections(DirectionsProviderOption.Automatic))
        assertNull(offered)

        install("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "google.navigation" to null)
        // With a single app installed, even AlwaysAsk starts that app directly.
        val google = tapDirections(DirectionsProviderOption.AlwaysAsk)!!
        assertEquals("com.google.android.maps.MapsActivity", google.component?.className)
        // The URI carries latitude and then longitude after q=, split on the comma.
        val (lat, lon) = google.data.toString().removePrefix("google.navigation:q=").split(",").map { it.toDouble() }
        assertEquals(34.05, lat, 1e-3)
        assertEquals(-117.19, lon, 1e-3)

        install("com.waze", "com.waze.FreeMapAppActivity", "waze" to null, "https" to "waze.com")
        // With two apps and Automatic, nothing starts; both are offered instead, the maps app
        // first.
        assertNull(tapDirections(DirectionsProviderOption.Automatic))
        assertEquals(listOf(app.getString(R.string.google_maps), app.getString(R.string.waze)), offered!!.map { it.title })
        // Choosing the second offer starts the second app with navigate=yes in its URI.
        offered!![1].doAction(null)
        val waze = shadowOf(app).nextStartedActivity
        assertEquals("com.waze.FreeMapAppActivity", waze.component?.className)
        assertEquals("yes", waze.data!!.getQueryParameter("navigate"))

        // a fixed choice opens that app without asking
        assertEquals("com.waze.FreeMapAppActivity", tapDirections(DirectionsProviderOption.Waze)!!.component?.className)
        assertNull(offered)
    }

    @Test
    fun theRoutingAppGetsARouteRequestWithTheReturnCallback() {
        // Only the routing app is installed in this test, and under Automatic it is started
        // directly.
        install("com.esri.navigator", "com.esri.navigator.MainActivity", "arcgis-navigator" to null)
        val action = DirectionsAction(app, null, "Navigate to Pat", site) { offered = it }
        assertEquals("Navigate to Pat", action.title)
        Settings.directionsProviderOption = DirectionsProviderOption.Automatic
        action.execute(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.esri.navigator.MainActivity", intent.component?.className)
        // The URI is parsed back with the routing app's helper, so the check covers the callback
        // URL, its prompt and the single stop.
        val request = RouteRequestUriHelper.fromUri(intent.data)
        assertEquals("https://workforce.arcgis.app", request.callbackUrl)
        assertEquals("Workforce", request.callbackPrompt)
        assertEquals(34.05, request.stops.single().latitude, 1e-3)
    }
}
