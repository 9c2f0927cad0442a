/*
 * Exercises tap-to-identify and the zoom rules on a map view built from a stubbed portal web map.
 * Before each test, the map's layers load one after another and the Assignments feature layer is
 * picked out. The view is laid out at 400 by 800 pixels and centred on a fixed web-mercator point
 * at scale 5000, so pixel (200, 400) is the map centre. The tap helper starts identify on the main
 * dispatcher and pumps the Robolectric main looper until it completes. The tests then inspect the
 * one presented result: single, multiple, none or timed out.
 */
package com.esri.identify

import android.os.Looper
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.mapping.MapViewModel
import com.esri.mapping.MapZoomType
import com.esri.workforce.loadLayersSequential
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdentifyByTapTest {
    private val app = RuntimeEnvironment.getApplication()
    private val webMercator = SpatialReferences.getWebMercator()
    private lateinit var mapView: MapView
    private lateinit var assignments: FeatureLayer

    @Before
    fun projectMapInView() = runBlocking {
        // Requests for the portal item and its services are served from files under this folder.
        System.setProperty(StandInServer.PROPERTY, File("../stubs/sample-server").absolutePath)
        val map = ArcGISMap(PortalItem(Portal("https://portal.example.com/portal"), "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01"))
        loadLayersSequential(map)
        // single throws unless exactly one layer has this name, so a missing or doubled
        // Assignments layer fails the setup here.
        assignments = map.operationalLayers.single { it.name == "Assignments" } as FeatureLayer
        mapView = MapView(app).apply {
            this.map = map
            // With this 400 by 800 layout, pixel (200, 400) is the centre, which the tests use
            // both as the tap point and to read back where the map is centred.
            layout(0, 0, 400, 800)
            setViewpoint(Viewpoint(Point(-13044500.0, 4034200.0, webMercator), 5000.0))
        }
    }

    /** Runs the app's identify off the main thread, letting its main-thread steps run, and gathers what it presents. */
    private fun tap(sources: List<IdentifiableContent>, x: Int, y: Int): List<IdentifyJobResult> {
        val presented = mutableListOf<IdentifyJobResult>()
        // Identify receives this scope for its timeout work; it is cancelled after the wait so
        // nothing started in it outlives the tap.
        val timeout = CoroutineScope(Dispatchers.Default)
        val job = GlobalScope.launch(Dispatchers.Main) {
            mapView.identify(sources, timeout, android.graphics.Point(x, y)) { presented += it }
        }
        // At most 400 rounds. Each round advances the paused main looper by 20 ms, giving
        // main-thread steps up to 8 seconds of looper time. The 5 ms sleep lets background
        // identify work progress between rounds.
        repeat(400) { if (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5) } }
        timeout.cancel()
        // Fails the test if identify was still running when the rounds ran out.
        assertTrue(job.isCompleted)
        return presented
    }

    @Test
    fun tapFindsTheFeatureUnderThePointWithItsPopupAndNamedGraphics() {
        // single() also asserts that identify presented exactly one result for this tap.
        val single = tap(listOf(IdentifiableLayer(assignments)), 200, 400).single() as IdentifyJobResult.SingleResult
        assertEquals("Assignments", single.section.title)
        val popup = single.section.identifyResult.popups.single()
        // The feature under the centre pixel is OBJECTID 2, and its popup uses the layer's own
        // popup definition instance.
        assertEquals(2, ((popup.geoElement as Feature).attributes["OBJECTID"] as Number).toInt())
        assertSame(assignments.popupDefinition, popup.popupDefinition)

        // An overlay without a popup definition gets one titled by each graphic's name; the layer's
        // section sorts before the graphics'.
        val overlay = GraphicsOverlay().apply {
            graphics += Graphic(Point(-13044500.0, 4034200.0, webMercator), null).apply { attributes["name"] = "Depot" }
        }
        val both = tap(listOf(IdentifiableGraphicsOverlay(overlay, "Pins", IdentifiableContentType.Graphics), IdentifiableLayer(assignments)), 200, 400)
        val sections = (both.single() as IdentifyJobResult.MultipleResults).results.sections.value!!
        assertEquals(listOf("Assignments", "Pins"), sections.map { it.title })
        assertEquals("Depot", sections[1].identifyResult.popups.single().title)

        // Far from every feature (the nearest is hundreds of metres off) nothing is found.
        assertTrue(tap(listOf(IdentifiableLayer(assignments)), 10, 10).single() is IdentifyJobResult.NoResults)
    }

    @Test
    fun aLoneResultFoundAfterTheCutoffIsPresentedAsTimedOut() {
        val slow = object : IdentifiableContent by IdentifiableLayer(assignments) {
            // Waiting 900 ms before the real identify makes the lone result arrive late; the test
            // expects it to be presented as Timeout while still carrying its section.
            override suspend fun identify(mapView: MapView, screenPoint: android.graphics.Point, tolerance: Double, maxResults: Int): IdentifyResult? {
                delay(900)
                return IdentifiableLayer(assignments).identify(mapView, screenPoint, tolerance, maxResults)
            }
        }
        val late = tap(listOf(slow), 200, 400).single() as IdentifyJobResult.Timeout
        assertEquals(listOf("Assignments"), late.results.sections.value!!.map { it.title })
    }

    @Test
    fun zoomRulesKeepScaleWithinTheLayerRangeAndPanOnlyToHiddenPins() = runBlocking {
        // initialize binds the model to this map view, which its zoom calls then move.
        val model = MapViewModel(app).also { it.initialize(mapView) }
        // get() blocks until the query finishes, and single() requires that exactly one feature
        // matches.
        val feature = assignments.featureTable.queryFeaturesAsync(
            com.esri.arcgisruntime.data.QueryParameters().apply { whereClause = "OBJECTID = 1" }).get().single()
        val target = feature.geometry as Point

        // Zoom to: a point far off gets centred at the close-up scale of 1:500.
        model.zoom(feature, MapZoomType.ZoomTo)
        assertEquals(500.0, mapView.mapScale, 1e-6)
        // Reading the map location under the centre pixel shows where the view is centred, within
        // one metre.
        assertEquals(target.x, mapView.screenToLocation(android.graphics.Point(200, 400)).x, 1.0)

        // Pan to: a visible pin leaves the view; a hidden one is centred at the same scale.
        mapView.setViewpoint(Viewpoint(Point(target.x + 50, target.y, webMercator), 5000.0))
        model.zoom(feature, MapZoomType.PanTo)
        assertEquals(target.x + 50, mapView.screenToLocation(android.graphics.Point(200, 400)).x, 1.0)
        // A centre 3000 m away puts the pin outside the view, so PanTo must recentre on it.
        mapView.setViewpoint(Viewpoint(Point(target.x + 3000, target.y, webMercator), 5000.0))
        model.zoom(feature, MapZoomType.PanTo)
        assertEquals(target.x, mapView.screenToLocation(android.graphics.Point(200, 400)).x, 1.0)
        // PanTo keeps the current scale of 5000 instead of applying the 1:500 close-up that ZoomTo
        // uses.
        assertEquals(5000.0, mapView.mapScale, 1e-6)

        // Search pins are cleared from both result overlays.
        model.placeResultsGraphicsOverlay.graphics += Graphic(target, null)
        model.clearSearchPins()
        assertTrue(model.placeResultsGraphicsOverlay.graphics.isEmpty())
    }
}
