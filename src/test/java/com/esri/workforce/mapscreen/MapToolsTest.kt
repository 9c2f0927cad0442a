/*
 * Exercises the map screen's toolbar tools and map taps under Robolectric: the layers panel, the
 * legend, tap identification and the compass action. open() loads the sample project after string
 * edits to the server's web map JSON. These prepend a reference map-service layer and give
 * Assignments a 1:10,000 minimum scale. menu() runs a toolbar item and waits for the sheet's
 * destination and fragment view, and rows() forces a RecyclerView layout so its children can be
 * read. Each test then waits with launched.await for map or navigation state that changes
 * asynchronously.
 */
package com.esri.workforce.mapscreen

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode
import com.esri.mapping.MapViewModel
import com.esri.utilities.ActionToolbarViewModel
import com.esri.workforce.R
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.location.LocationService
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.esri.arcgisruntime.security.AuthenticationManager
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.esri.workforce.testing.texts

@RunWith(RobolectricTestRunner::class)
class MapToolsTest {
    @get:Rule val folder = TemporaryFolder()

    @After fun finish() {
        ProjectOnDevice.finish()
        // the restored session's credential would stay cached for the next test class
        AuthenticationManager.CredentialCache.clear()
    }
    private val app = RuntimeEnvironment.getApplication()
    private val streets = "https://portal.example.com/server/rest/services/Basemaps/Streets/MapServer"

    /** The sample project with a reference layer over it, and the Assignments layer shown only closer than 1:10,000. */
    private fun open() = MapScreen(MapScreen.open(folder, editMap = { data ->
        data.writeText(data.readText()
            .replace("\"operationalLayers\": [", "\"operationalLayers\": [{\"id\":\"ref\",\"title\":\"Street_Reference\",\"layerType\":\"ArcGISMapServiceLayer\",\"url\":\"$streets\",\"visibility\":true},")
            .replace("\"title\": \"Assignments\",", "\"title\": \"Assignments\", \"layerDefinition\": {\"minScale\": 10000},"))
    }))

    private fun MapScreen.menu(id: Int, destination: Int): View {
        // performIdentifierAction runs the toolbar item's handler directly, without the menu being
        // shown.
        view.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(id, 0)
        launched.await { sheet.currentDestination?.takeIf { it.id == destination } }
        // The sheet fragment's view is awaited separately from the destination, since it can
        // appear after the navigation change.
        return launched.await { launched.sheetFragment?.view }
    }

    private fun MapScreen.rows(list: RecyclerView): List<View> {
        // A RecyclerView only creates child views once measured and laid out. A fixed 1000 by 4000
        // pixel box makes every row that fits in it a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun layersPanelListsMyLayersFirstAndHidesOnlyTheOthers() {
        val screen = open()
        val panel = screen.menu(R.id.layers, R.id.layersFragment)
        val list = panel.findViewById<RecyclerView>(R.id.layersRecyclerView)
        // Three rows: the project's two layers and the added reference layer.
        val rows = screen.launched.await { screen.rows(list).takeIf { it.size == 3 } }
        // The reference layer's title Street_Reference is listed with its underscore shown as a
        // space.
        assertEquals(listOf("Workers", "Assignments", "Street Reference"), rows.map { texts(it).first() })
        // Only the reference layer gets a visibility toggle; the project's own two layers have
        // none.
        assertEquals(listOf(false, false, true), rows.map { it.findViewById<View>(R.id.layerVisibility) != null })

        val reference = screen.capability.map.operationalLayers.single { it.name == "Street_Reference" }
        rows[2].findViewById<View>(R.id.layerVisibility).performClick()
        assertFalse(reference.isVisible)
        rows[2].findViewById<View>(R.id.layerVisibility).performClick()
        assertTrue(reference.isVisible)

        // zoom to: the assignments' extent, and the reference layer's full extent
        rows[1].performClick()
        val assignments = screen.capability.assignmentsLayer.featureTable.queryExtentAsync(QueryParameters()).get()
        // The zoom must contain the assignments' extent without being far wider: its width must
        // stay under 20 times the extent's width plus 1000 map units.
        screen.launched.await { screen.mapView.visibleArea?.extent?.takeIf { GeometryEngine.contains(it, assignments) && it.width < 20 * assignments.width + 1000 } }
        rows[2].performClick()
        screen.launched.await { screen.mapView.visibleArea?.extent?.takeIf { GeometryEngine.contains(it, reference.fullExtent) } }
    }

    @Test
    fun legendShowsTheVisibleLayersEntriesAndFollowsTheScale() {
        val screen = open()
        // At 1:5,000 the view is inside Assignments' 1:10,000 limit, so its legend entries show.
        screen.mapView.setViewpoint(Viewpoint(screen.capability.assignmentStore.assignments.first().location!!, 5000.0))
        val panel = screen.menu(R.id.legend, R.id.legendFragment)
        val list = panel.findViewById<RecyclerView>(R.id.legendRecyclerView)
        // The legend fills asynchronously, so await retries until the Working entry appears among
        // the row texts.
        val near = screen.launched.await { screen.rows(list).flatMap(::texts).takeIf { "Working" in it } }
        assertTrue(near.containsAll(listOf("Assignments", "Assigned", "Completed", "Street Reference")))
        // At 1:50,000 the view is farther out than Assignments' minimum scale.
        screen.mapView.setViewpointScaleAsync(50000.0)
        // farther out than 1:10,000 the assignments' entries go, their section stays
        val far = screen.launched.await { screen.rows(list).flatMap(::texts).takeIf { "Assigned" !in it && it.isNotEmpty() } }
        assertTrue(far.containsAll(listOf("Assignments", "Working", "Street Reference")))
    }

    @Test
    fun tapOpensTheDetailsOfWhatIsUnderItOrTheListOfSeveralOrNothing() {
        val screen = open()
        val assignment = screen.capability.assignmentStore.assignments.single { it.workOrderID == "WO-101" }
        val other = screen.capability.workerStore.otherWorkers.single()
        screen.mapView.setViewpoint(Viewpoint(assignment.location!!, 5000.0))

        // tap recentres on the point at 1:5,000 before tapping, so each tap both moves the map and
        // hits what lies at that point.
        screen.tap(assignment.location!!)
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.assignmentDetailsFragment } }
        screen.tap(other.location!!)
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.workerDetailsFragment } }

        // a search pin alone opens its popup; with an assignment under it too, the list of both
        val pins = ViewModelProvider(screen.launched.activity)[MapViewModel::class.java].placeResultsGraphicsOverlay
        // Offset 3000 map units east, so that only the pin is under that tap.
        val away = Point(assignment.location!!.x + 3000, assignment.location!!.y, assignment.location!!.spatialReference)
        // Clears the overlay first, so exactly one pin named Depot exists at a time.
        fun pinAt(point: Point) = pins.graphics.run { clear(); add(Graphic(point, null).apply { attributes["name"] = "Depot" }) }
        pinAt(away)
        screen.tap(away)
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.popup } }
        pinAt(assignment.location!!)
        screen.tap(assignment.location!!)
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.result_list } }
        val list = screen.launched.sheetFragment!!.requireView().findViewById<RecyclerView>(R.id.resultRecyclerView)
        // At least four rows: a header and one result for each of the two groups.
        val rows = screen.launched.await { screen.rows(list).takeIf { it.size >= 4 } }
        // grouped by layer, each with its address
        assertEquals(listOf("Assignments (1 result)", "Hydrant inspection", "Places (1 result)", "Depot"), rows.map { texts(it).first() })
        assertEquals("12 Main Street", texts(rows[1])[1])
        // Clicks the first row that has more than one text and is not the Depot row, which is the
        // assignment row with its address.
        rows.first { "Depot" !in texts(it) && texts(it).size > 1 }.performClick()
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.assignmentDetailsFragment } }

        // nothing under the tap: back to the list
        pins.graphics.clear()
        screen.tap(away)
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.assignmentListFragment } }
    }

    @Test
    fun compassActionDrawsTheLineToTheAssignmentAndTheButtonTurnsTheMapNorth() {
        val screen = open()
        val assignment = screen.capability.assignmentStore.assignments.single { it.workOrderID == "WO-101" }
        screen.mapView.setViewpoint(Viewpoint(assignment.location!!, 5000.0))
        val fed = FedLocations()
        LocationService.setProvider(fed)
        val here = GeometryEngine.project(assignment.location!!, SpatialReferences.getWgs84()) as Point
        // The fix is 0.01° due south of the assignment, so the compass line runs north to it.
        fed.fix(Point(here.x, here.y - 0.01, here.spatialReference))
        screen.tap(assignment.location!!)
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.assignmentDetailsFragment } }

        // the details show the distance; started, the direction too
        val distanceView = screen.launched.sheetFragment!!.requireView().findViewById<TextView>(R.id.distanceTextView)
        val distance = screen.launched.await { distanceView.text?.toString()?.takeIf { it.isNotEmpty() } }
        val actions = screen.launched.await { screen.main.actionsBottomNavigationView.menu.takeIf { it.size() > 0 } }
        // The index found by title in ActionToolbarViewModel's actions is then used as the menu
        // item id. The bottom menu's ids must therefore match the actions' positions.
        val compass = screen.launched.await {
            ViewModelProvider(screen.launched.activity)[ActionToolbarViewModel::class.java]
                .actions.value?.indexOfFirst { it.title == app.getString(R.string.compass) }?.takeIf { it >= 0 }
        }
        actions.performIdentifierAction(compass, 0)
        screen.launched.await { screen.mapView.locationDisplay.autoPanMode.takeIf { it == AutoPanMode.COMPASS_NAVIGATION } }
        val overlay = ViewModelProvider(screen.launched.activity)[MapViewModel::class.java].compassGraphicsOverlay
        val line = screen.launched.await { overlay.graphics.firstOrNull()?.geometry as? Polyline }
        // Reads the line's first path from its JSON. Point 0 is the user's fix and point 1 the
        // assignment, told apart by their y values below.
        val path = com.google.gson.JsonParser.parseString(line.toJson()).asJsonObject["paths"].asJsonArray[0].asJsonArray
        assertEquals(assignment.location!!.y, path[1].asJsonArray[1].asDouble, 1.0)
        assertEquals(assignment.location!!.y - 1344.0, path[0].asJsonArray[1].asDouble, 20.0)   // 0.01° south, in web mercator at 34°N
        // Once navigation has started, the distance text gains the direction, here the north
        // abbreviation, around the same distance string.
        assertEquals(app.getString(R.string.distance_with_direction, app.getString(com.esri.agsextensions.R.string.north_abbreviation), distance), distanceView.text.toString())

        // the on-map compass button turns the map north again
        screen.mapView.setViewpointRotationAsync(30.0)
        screen.view.findViewById<View>(R.id.compassButton).performClick()
        assertEquals(0.0, screen.mapView.mapRotation, 0.0)
    }
}
