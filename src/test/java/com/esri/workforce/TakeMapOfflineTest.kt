/*
 * Runs the offline-map flow against a temporary copy of the sample server. A worker's map is taken
 * offline for an area, checked, synced both ways and unregistered; last, a download of an unknown
 * map is checked to fail. The online assignments layer gets a definition expression before the
 * download, so the offline assignments are only the rows within the area that match that filter.
 * The workers layer is not limited to the area, which is why both workers appear offline. The
 * steps share one directory and one server copy, so their order matters: the sync relies on the
 * replica the download registered, and the unregister step expects exactly one.
 */
package com.esri.workforce

import android.os.Looper
import com.esri.agsextensions.attributeAsInteger
import com.esri.agsextensions.attributeAsString
import com.esri.agsextensions.isReplicaDoesNotExistError
import com.esri.agsextensions.load
import com.esri.agsextensions.queryFeatures
import com.esri.agsextensions.start
import com.esri.agsextensions.updateFeature
import com.esri.arcgisruntime.data.FeatureTable
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncTask
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.models.Worker
import com.esri.workforce.models.WorkforceConfiguration
import com.esri.workforce.workforce.WorkerStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class TakeMapOfflineTest {
    @get:Rule val folder = TemporaryFolder()
    private val portal = Portal("https://portal.example.com/portal")
    private val worker = UUID.fromString("6F1B1C2D-0000-4000-8000-0000000000A1")
    /**
     * Computed on each read, since the folder root exists only once the rule has run; the test
     * counts one entry here for each replica the service holds.
     */
    private val replicas get() = folder.root.resolve("portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer/replicas")

    @Before
    fun serverFolder() {
        File("../stubs/sample-server/portal.example.com").copyRecursively(folder.root.resolve("portal.example.com"))
        // Points the runtime's server at the copy, so the download and the syncs change only this
        // test's files.
        System.setProperty(StandInServer.PROPERTY, folder.root.path)
    }

    /**
     * Casts to Success, so a failed query fails the test with a ClassCastException rather than
     * returning an empty list.
     */
    private suspend fun rows(table: FeatureTable, where: String = "1=1") =
        (table.queryFeatures(QueryParameters().apply { whereClause = where }) as ResultOf.Success).value.toList()

    @Test
    fun workersMapGoesOfflineWithTheirOpenAssignmentsInTheAreaAndSyncsBothWays() = runBlocking {
        val item = PortalItem(portal, "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01")
        val map = ArcGISMap(item).apply { load() }
        val configuration = (WorkforceConfiguration.from(item) as ResultOf.Success).value
        // Layers are keyed by their service URL so they can be looked up with the configuration's
        // URLs.
        val online = map.operationalLayers.map { it as FeatureLayer }.associateBy { (it.featureTable as ServiceFeatureTable).uri }
        // Keeps only the signed-in worker's rows with status 1, 2 or 5; the worker id is written
        // upper-case inside braces within the quoted value.
        online.getValue(configuration.assignmentsUrl).definitionExpression =
            "workerid = '{${worker.toString().uppercase()}}' AND status IN (1,2,5)"
        // holds assignments 2 and 4 and the second worker, not the signed-in worker
        val area = Envelope(-13044800.0, 4032000.0, -13042000.0, 4034400.0, SpatialReferences.getWebMercator())
        val directory = folder.root.resolve("device/map")
        // The online workers layer is passed to takeMapOffline on its own; the checks below read
        // the package it wrote to directory.
        val taken = takeMapOffline(OfflineMapTask(map), area, online.getValue(configuration.workersUrl), directory, ProgressTracker())
        assertTrue(taken is ResultOf.Success)

        val offline = MobileMapPackage(directory.path).apply { load() }.maps[0].apply { load() }
        val layers = offline.operationalLayers.map { it as FeatureLayer }.associateBy { it.name }
        val assignments = layers.getValue("Assignments").apply { load() }
        // Of assignments 2 and 4 in the area, only WO-102 also passes the worker filter.
        assertEquals(listOf("WO-102"), rows(assignments.featureTable).map { it.attributeAsString("workorderid") })
        assertTrue(assignments.renderer is UniqueValueRenderer)
        assertEquals(3, offline.tables.size)
        val workers = WorkerStore(layers.getValue("Workers").featureTable as GeodatabaseFeatureTable,
            ServiceFeatureTable(configuration.workersUrl), worker).apply { fetchWorkers() }
        assertEquals(2, workers.workers.size) // no area for the workers layer

        // the worker's status set on the device goes up; an assignment given to them on the server comes down
        val onBreak = GlobalScope.async(Dispatchers.Default) { workers.currentWorker!!.setStatus(Worker.Status.OnBreak) }
        while (!onBreak.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        val server = ServiceFeatureTable("${configuration.assignmentsUrl}")
        // Giving row 4 to the worker on the server makes it match the offline filter, so the sync
        // brings WO-104 down.
        rows(server, "OBJECTID = 4").single().let { it.attributes["workerid"] = worker; server.updateFeature(it) }
        val sync = OfflineMapSyncTask(offline).syncOfflineMap(OfflineMapSyncParameters()).apply { start(null) }
        assertFalse(sync.result.hasErrors())
        // The service row now holds the status that was set on the device.
        assertEquals(2, rows(ServiceFeatureTable(configuration.workersUrl), "userid = 'portal_worker'").single().attributeAsInteger("status"))
        assertEquals(listOf("WO-102", "WO-104"), rows(assignments.featureTable).map { it.attributeAsString("workorderid") })

        // unregistering (as reload and remove do) makes the service forget the replica
        assertEquals(1, replicas.list()!!.size)
        UnregisterGeodatabaseService.unregisterGeodatabases(offline)
        assertEquals(0, replicas.list()!!.size)
        val again = OfflineMapSyncTask(offline).syncOfflineMap(OfflineMapSyncParameters()).apply { start(null) }
        // Once the replica is gone, every layer's sync result carries the replica-does-not-exist
        // error.
        assertTrue(again.result.layerResults.values.all { it.error!!.isReplicaDoesNotExistError() })

        val unknownMap = OfflineMapTask(ArcGISMap(PortalItem(portal, "0000")))
        // A portal item id that the server does not have makes parameter creation fail, returned
        // as a Failure holding ErrorCreatingDefaultParameters.
        val failed = takeMapOffline(unknownMap, area, online.getValue(configuration.workersUrl), directory, ProgressTracker())
        assertTrue((failed as ResultOf.Failure).exception is MapDownloadException.ErrorCreatingDefaultParameters)
    }
}
