/*
 * Generates a worker's replica geodatabase from service responses written as JSON files into a
 * temporary folder. It then checks which rows reach the device, that an offline edit is saved in
 * the file, and how a second unregister and an unreachable service fail. The @Before method writes
 * every response before the test runs, and the test reopens the generated file and queries it by
 * service layer id.
 */
package com.esri.workforce

import com.esri.agsextensions.attributeAsInteger
import com.esri.agsextensions.load
import com.esri.agsextensions.queryFeatures
import com.esri.agsextensions.unregisterGeodatabase
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.workforce.FeatureStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class GenerateGeodatabaseTest {
    @get:Rule val folder = TemporaryFolder()
    private val service = "https://gis.example.com/arcgis/rest/services/WF/FeatureServer"
    private val worker = UUID.fromString("7d1a2b3c-0000-4000-8000-000000000001")
    private val extent = Envelope(0.0, 0.0, 100.0, 100.0, SpatialReference.create(3857))

    /**
     * Mirrors the service URL's host and path under the folder root, and creates missing parent
     * folders so any layer path can be written.
     */
    private fun file(path: String, text: String) =
        File(folder.root, "gis.example.com/arcgis/rest/services/WF/FeatureServer/$path").apply { parentFile.mkdirs() }.writeText(text)

    /**
     * Writes a layer's description and its query response. Without shapes the description has no
     * geometry type, which is how ids 2 to 4 become tables.
     */
    private fun layer(id: Int, shapes: Boolean, rows: List<String>) {
        file("$id.json", """{"name":"L$id",${if (shapes) "\"geometryType\":\"esriGeometryPoint\"," else ""}
            "objectIdField":"OBJECTID","fields":[{"name":"OBJECTID","type":"esriFieldTypeOID"},
            {"name":"workerid","type":"esriFieldTypeGUID"},{"name":"status","type":"esriFieldTypeInteger"}]}""")
        file("$id/query.json", """{"spatialReference":{"wkid":3857},"features":[${rows.joinToString()}]}""")
    }

    /**
     * Places the feature with x and y both equal to x, so 10 falls inside the 0 to 100 extent and
     * 500 falls outside it.
     */
    private fun row(id: Int, who: String, status: Int, x: Int) =
        """{"attributes":{"OBJECTID":$id,"workerid":"{$who}","status":$status},"geometry":{"x":$x,"y":$x}}"""

    @Before
    fun serverFolder() {
        System.setProperty(StandInServer.PROPERTY, folder.root.path)
        val other = "7D1A2B3C-0000-4000-8000-000000000002"
        val me = worker.toString()
        layer(0, true, (0..6).map { row(it + 1, me, it, 10) } + row(8, other, 1, 10) + row(9, me, 2, 500))
        layer(1, true, listOf(row(1, me, 1, 500), row(2, other, 1, 10)))
        (2..4).forEach { layer(it, false, listOf(row(1, me, 0, 0))) }
        // The service description sits beside the FeatureServer folder. It is marked sync-enabled
        // and lists ids 0 and 1 as layers and 2 to 4 as tables.
        file("../FeatureServer.json", """{"syncEnabled":true,"layers":[{"id":0},{"id":1}],"tables":[{"id":2},{"id":3},{"id":4}]}""")
    }

    @Test
    fun workerReplicaHoldsTheWorkersOpenAssignmentsAndEveryOtherRowAndKeepsOfflineEdits() = runBlocking {
        val path = File(folder.root, "device/workers.geodatabase")
        val generated = generateGeodatabase(worker, service, extent, path, ProgressTracker(), "item")
        assertTrue(generated is ResultOf.Success)

        val reopened = Geodatabase(path.path).apply { load() }
        val assignments = reopened.getGeodatabaseFeatureTableByServiceLayerId(0)!!.queryFeatures(QueryParameters())
        // Of layer 0 only this worker's rows inside the extent with status 1, 2 or 5 remain.
        // Statuses 0, 3, 4 and 6, the other worker's row 8 and the distant row 9 are all left out.
        assertEquals(listOf(1, 2, 5), (assignments as ResultOf.Success).value.map { it.attributeAsInteger("status") })
        // Layer 1 keeps both of its rows, including the one outside the extent and the one of
        // another worker. Each table keeps its single row.
        assertEquals(listOf(2, 1, 1, 1), (1..4L).map { id ->
            (reopened.getGeodatabaseFeatureTableByServiceLayerId(id)!!.queryFeatures(QueryParameters()) as ResultOf.Success).value.count()
        })

        // an offline edit through the store goes to the geodatabase file as a local edit
        var updated = false
        val store = FeatureStore(reopened.getGeodatabaseFeatureTableByServiceLayerId(0)!!, ServiceFeatureTable("$service/0"))
        store.updateCallback = { updated = true }
        val open = assignments.value.first().apply { attributes["status"] = 3 }
        assertTrue(store.update(open) is ResultOf.Success && updated)
        // A newly opened geodatabase on the same path shows the edit, so it was written to the
        // file rather than held in memory.
        assertTrue(Geodatabase(path.path).apply { load() }.hasLocalEdits())

        val task = GeodatabaseSyncTask(reopened.serviceUrl)
        assertTrue(task.unregisterGeodatabase(reopened.syncId) is ResultOf.Success)
        // Unregistering the same sync id a second time fails.
        assertTrue(task.unregisterGeodatabase(reopened.syncId) is ResultOf.Failure)
        val unreachable = generateGeodatabase(worker, "https://offline.example.com/x/FeatureServer", extent, path, ProgressTracker(), "item")
        // A host with no response files fails, and the failure comes wrapped as
        // ErrorGeneratingGeodatabase.
        assertTrue((unreachable as ResultOf.Failure).exception is MapDownloadException.ErrorGeneratingGeodatabase)
    }
}
