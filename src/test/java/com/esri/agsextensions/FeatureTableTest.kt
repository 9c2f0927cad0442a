/*
 * Checks the suspending feature-table helpers against a service built from JSON files in a
 * temporary folder. The before-step writes an assignments layer with four point rows and a related
 * workers table. The first test counts, orders and updates assignments and then follows the
 * relationship; the second checks that bad clauses and unreachable services come back as failures.
 * Each helper returns a ResultOf, which value unwraps.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.RelatedQueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.io.StandInServer
import com.esri.utilities.ResultOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeatureTableTest {
    @get:Rule val folder = TemporaryFolder()
    private val service = "https://gis.example.com/arcgis/rest/services/WF/FeatureServer"
    private val worker = "7D1A2B3C-0000-4000-8000-000000000001"

    /**
     * Files sit under the service URL's host and path inside the folder, so each request to the
     * service finds its answer in the matching file.
     */
    private fun file(path: String, text: String) =
        File(folder.root, "gis.example.com/arcgis/rest/services/WF/FeatureServer/$path").apply { parentFile.mkdirs() }.writeText(text)

    /**
     * A Failure fails the cast, and so fails the test, with no separate check.
     */
    private fun <T> ResultOf<T, Exception>.value() = (this as ResultOf.Success).value

    @Before
    fun serverFolder() {
        // Set before any table is made, so every request in these tests is answered from this
        // folder.
        System.setProperty(StandInServer.PROPERTY, folder.root.path)
        val ids = """{"name":"OBJECTID","type":"esriFieldTypeOID"},{"name":"GlobalID","type":"esriFieldTypeGlobalID"}"""
        file("0.json", """{"name":"Assignments","geometryType":"esriGeometryPoint","objectIdField":"OBJECTID",
            "globalIdField":"GlobalID","extent":{"xmin":0,"ymin":0,"xmax":10,"ymax":10,"spatialReference":{"wkid":3857}},
            "editFieldsInfo":{"editDateField":"EditDate"},"fields":[$ids,{"name":"workerid","type":"esriFieldTypeGUID"},
            {"name":"status","type":"esriFieldTypeInteger"},{"name":"priority","type":"esriFieldTypeInteger"},
            {"name":"EditDate","type":"esriFieldTypeDate"}],
            "relationships":[{"id":0,"name":"Worker","relatedTableId":1,"role":"esriRelRoleDestination","keyField":"workerid"}]}""")
        // In order, the rows get OBJECTID 1 to 4, priority 1 to 4 and status 1, 3, 2, 1; the first
        // three belong to worker and the last to another worker.
        val rows = listOf(1 to worker, 3 to worker, 2 to worker, 1 to "7D1A2B3C-0000-4000-8000-000000000002")
            .mapIndexed { i, (status, who) ->
                """{"attributes":{"OBJECTID":${i + 1},"GlobalID":"{00000000-0000-4000-8000-00000000000$i}",
                "workerid":"{$who}","status":$status,"priority":${i + 1}},"geometry":{"x":$i,"y":$i}}"""
            }
        file("0/query.json", """{"spatialReference":{"wkid":3857},"features":[${rows.joinToString()}]}""")
        file("1.json", """{"name":"Workers","objectIdField":"OBJECTID","fields":[$ids],
            "relationships":[{"id":0,"name":"Assignments","relatedTableId":0,"role":"esriRelRoleOrigin","keyField":"GlobalID"}]}""")
        file("1/query.json", """{"features":[{"attributes":{"OBJECTID":1,"GlobalID":"{$worker}"}}]}""")
    }

    @Test
    fun workerAssignmentsAreCountedOrderedUpdatedAndRelated() = runBlocking {
        val assignments = ServiceFeatureTable("$service/0")
        val todo = QueryParameters().apply { whereClause = "workerid = '{$worker}' AND status IN (1,2,5)" }
        // Rows 1 and 3 match: row 2 has status 3, and row 4 belongs to another worker.
        assertEquals(2L, assignments.queryFeatureCount(todo).value())
        todo.orderByFields.add(QueryParameters.OrderBy("priority", QueryParameters.SortOrder.DESCENDING))
        val found = assignments.queryFeatures(todo).value().toList()
        // Descending priority puts row 3 (priority 3) before row 1 (priority 1).
        assertEquals(listOf(3, 1), found.map { it.attributeAsInteger("priority") })

        val first = found.first()
        first.attributes["status"] = 5
        assertTrue(assignments.updateFeature(first) is ResultOf.Success)
        // The update fills EditDate, the layer's edit date field, and the table counts one updated
        // feature.
        assertNotNull(first.attributeAsDate("EditDate"))
        assertEquals(1L, assignments.updatedFeaturesCount().value())
        val reread = ServiceFeatureTable("$service/0").queryFeatures(QueryParameters().apply { whereClause = "status = 5" })
        // A fresh table on the same URL sees the edit, so only row 3 has status 5.
        assertEquals(listOf(3L), reread.value().map { it.attributeAsLong("OBJECTID") })

        val workers = ServiceFeatureTable("$service/1")
        val me = workers.queryFeatures(QueryParameters()).value().single() as ArcGISFeature
        workers.load()
        val related = workers.queryRelatedFeaturesAllAttributes(me, RelatedQueryParameters(workers.layerInfo.relationshipInfos[0]))
        // All three of the worker's rows come back in one group, including row 2, which the where
        // clause above left out.
        assertEquals(listOf(1L, 2L, 3L), related.value().single().map { it.attributeAsLong("OBJECTID") })
    }

    @Test
    fun badClausesAndUnreachableServicesFail() = runBlocking {
        val assignments = ServiceFeatureTable("$service/0")
        // An unknown field in the where clause gives a Failure rather than an exception.
        assertTrue(assignments.queryFeatureCount(QueryParameters().apply { whereClause = "nosuchfield = 1" }) is ResultOf.Failure)
        assertTrue(ServiceFeatureTable("https://offline.example.com/x/FeatureServer/0").queryFeatures(QueryParameters()) is ResultOf.Failure)
        // The extent covers all four points, with x from 0 to 3, so its width is 3, not the
        // layer's declared 0 to 10.
        assertEquals(3.0, assignments.queryExtent(QueryParameters()).value().width, 1e-9)
    }
}
