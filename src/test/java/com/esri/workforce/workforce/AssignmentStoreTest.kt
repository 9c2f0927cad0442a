package com.esri.workforce.workforce

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.esri.agsextensions.load
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.Settings
import com.esri.workforce.assignmentList.AssignmentFilter
import com.esri.workforce.assignmentList.SortType
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.WorkforceConfiguration
import com.esri.workforce.takeMapOffline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AssignmentStoreTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun workersAssignmentsAreFilteredSortedCappedAndUpdatedAndIntegrationsFillTheirTemplates() = runBlocking {
        val app: Application = RuntimeEnvironment.getApplication()
        // Settings must have its context before setMaxAssignmentsCount is called below, because
        // the cap changes what fetchAssignments returns.
        Settings.requireContext = { app }
        File("../stubs/sample-server/portal.example.com").copyRecursively(folder.root.resolve("portal.example.com"))
        System.setProperty(StandInServer.PROPERTY, folder.root.path)
        val item = PortalItem(Portal("https://portal.example.com/portal"), "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01")
        val map = ArcGISMap(item).apply { load() }
        // If the configuration fails to load, this cast to Success throws, and the test stops
        // here.
        val configuration = (WorkforceConfiguration.from(item) as ResultOf.Success).value
        // single throws unless exactly one layer's service table has the workers URL. A layer that
        // is not a FeatureLayer throws on the cast.
        val workersLayer = map.operationalLayers.map { it as FeatureLayer }
            .single { (it.featureTable as ServiceFeatureTable).uri == configuration.workersUrl }
        // A square 10000 units wide on each axis in Web Mercator.
        val area = Envelope(-13050000.0, 4030000.0, -13040000.0, 4040000.0, SpatialReferences.getWebMercator())
        val directory = folder.root.resolve("device/map")
        // Only the result type is checked here. The tables read below prove what the package
        // holds.
        assertTrue(takeMapOffline(OfflineMapTask(map), area, workersLayer, directory, ProgressTracker()) is ResultOf.Success)
        // The package's first map is loaded so that its layers' feature tables can be reached.
        val offline = MobileMapPackage(directory.path).apply { load() }.maps[0].apply { load() }
        // Both layer tables and standalone tables are loaded and keyed by table name. getValue
        // then throws if a name is missing.
        val tables = (offline.operationalLayers.map { (it as FeatureLayer).featureTable } + offline.tables)
            .map { it as GeodatabaseFeatureTable }.onEach { it.load() }.associateBy { it.tableName }

        val types = AssignmentTypeStore(tables.getValue("Assignment Types"), ServiceFeatureTable(configuration.assignmentTypesUrl))
            .apply { fetchTypes() }.assignmentTypes
        // The UUID selects whose assignments come back: WO-101 and WO-102 here, never other
        // workers'.
        val store = AssignmentStore(tables.getValue("Assignments"), ServiceFeatureTable(configuration.assignmentsUrl),
            UUID.fromString("6F1B1C2D-0000-4000-8000-0000000000A1"))
        // Every call reuses the one store, so its assignments are replaced by the latest filter's
        // result. The sort is always by priority.
        suspend fun fetch(filter: AssignmentFilter) =
            store.apply { fetchAssignments(types, filter, SortType.Priority, null) }.assignments

        // only this worker's; to-do ones by priority, with their type names; completed ones apart
        assertEquals(listOf("WO-101" to "Hydrant inspection", "WO-102" to "Sign repair"),
            fetch(AssignmentFilter.ToDo).map { it.workOrderID to it.title })
        assertEquals(listOf("WO-103"), fetch(AssignmentFilter.Completed).map { it.workOrderID })
        // the cap limits the models, not the ids kept for notifications
        Settings.setMaxAssignmentsCount(1)
        assertEquals(1, fetch(AssignmentFilter.ToDo).size)
        assertEquals(2, store.allAssignmentIds.size)
        // Restores a cap above the sample's count, so later fetches see both to-do assignments
        // again.
        Settings.setMaxAssignmentsCount(500)

        // a status set on an assignment is written to the device's table with its date and reported
        var updates = 0
        store.updateCallback = { updates++ }
        val first = fetch(AssignmentFilter.ToDo).first()
        // setStatus runs on a background dispatcher while this loop idles the main looper. Work it
        // posts back to the main thread would otherwise never run, and the job would not complete.
        val started = GlobalScope.async(Dispatchers.Default) { first.setStatus(Assignment.Status.Started) }
        while (!started.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        assertTrue(started.await() is ResultOf.Success)
        // One status change fires the update callback exactly once.
        assertEquals(1, updates)
        // The assignment is fetched again and picked by id, so the status below is read from the
        // stored feature, not from the first model.
        val again = fetch(AssignmentFilter.ToDo).first { it.workOrderID == "WO-101" }
        assertEquals(Assignment.Status.Started, again.getStatus())
        assertNotNull(again.feature.attributes["inprogressdate"])

        // an integration with no assignment type applies to every assignment, its template filled in
        val integrations = AppIntegrationStore(tables.getValue("App Integrations"), ServiceFeatureTable(configuration.appIntegrationsUrl))
            .apply { fetchIntegrations() }.integrations
        // The sample has exactly one integration.
        assertEquals(listOf("navigator"), integrations.map { it.id })
        val url = integrations.single().findURL(again).toString()
        // Only the pattern is checked: a stop of two numbers, the first starting with 3 and the
        // second with -117. The URL is the failure message.
        assertTrue(url, Regex("arcgis-navigator://\\?stop=3[0-9.]+,-117[0-9.]+").matches(url))
    }
}
