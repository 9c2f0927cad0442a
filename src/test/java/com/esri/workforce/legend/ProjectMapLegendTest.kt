/*
 * Loads the sample project map from a copy of the sample server's files and checks what is built
 * on it: sequential layer loading, layer and table counts, the search layer, LegendSection rows at
 * a given scale and a symbol swatch's size. Before each test, serverFolder copies the files into a
 * temporary folder and points the server property at it. That lets a test rewrite the map's
 * data.json without touching the shared copy. projectMap returns a new, unloaded map from the item
 * on each call.
 */
package com.esri.workforce.legend

import com.esri.agsextensions.copy
import com.esri.agsextensions.createSwatch
import com.esri.agsextensions.flattenedOperationalLayers
import com.esri.agsextensions.fullExtent
import com.esri.agsextensions.visibleFlattenedOperationalLayers
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.search.extension.searchConfiguration
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.loadLayersSequential
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProjectMapLegendTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * The map item's path under the copied folder; its last segment is the item id, and data.json
     * beneath it is the web map.
     */
    private val item = "portal.example.com/portal/sharing/rest/content/items/5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01"
    private val service = "https://portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer"

    @Before
    fun serverFolder() {
        // The source path is relative to the test run's working directory.
        File("../stubs/sample-server/portal.example.com").copyRecursively(folder.root.resolve("portal.example.com"))
        // Set after the copy, so the map's requests are answered from this test's files.
        System.setProperty(StandInServer.PROPERTY, folder.root.path)
    }

    private fun projectMap() = ArcGISMap(PortalItem(Portal("https://portal.example.com/portal"), item.substringAfterLast('/')))

    @Test
    fun sampleProjectMapLoadsWithSearchLegendAndSwatches() = runBlocking {
        val map = projectMap()
        // A null result means no layer failed to load; the second test shows that a failing layer
        // is returned instead.
        assertNull(loadLayersSequential(map))
        assertEquals(2, AnalyticsEvents.NumberOfFeatureLayers(map).value)
        assertEquals(3, map.tables.size)
        assertNotNull(map.fullExtent)

        // The only search layer is the Assignments feature layer, which the map shows by default.
        val assignments = map.searchConfiguration!!.layers!!.single().findLayerIfVisible(map) as FeatureLayer
        assertEquals("Assignments", assignments.name)
        // At scale 5000 with the flag false, the rows are exactly the renderer's seven status
        // values in its order.
        val section = LegendSection(assignments).apply { load(); loadRowsVisibleAtLevel(5000.0, false) }
        assertEquals(listOf("Unassigned", "Assigned", "In Progress", "Completed", "Declined", "Paused", "Canceled"),
            section.rows.map { it.title })

        // single() requires exactly one feature with status 2; its symbol is taken from a copy of
        // the renderer.
        val started = assignments.featureTable.queryFeaturesAsync(QueryParameters().apply { whereClause = "status = 2" }).get().single()
        val symbol = (assignments.renderer as UniqueValueRenderer).copy().getSymbol(started)
        val context = RuntimeEnvironment.getApplication()
        // The swatch is 12 dp wide, converted to pixels at the test display density and rounded.
        assertEquals(Math.round(12 * context.resources.displayMetrics.density), symbol.createSwatch(context, 0).width)
    }

    @Test
    fun hiddenGroupsScaleRangesAndUnreachableLayers() = runBlocking {
        // Replaces the web map with three entries: a hidden group holding Workers, a layer with
        // minScale 10000, and a layer at index 9 of the service, which cannot load.
        folder.root.resolve("$item/data.json").writeText("""{"spatialReference":{"wkid":3857},"operationalLayers":[
            {"id":"g","title":"Group","layerType":"GroupLayer","visibility":false,"layers":[
              {"id":"w","title":"Workers","layerType":"ArcGISFeatureLayer","url":"$service/1"}]},
            {"id":"a","title":"Far","layerType":"ArcGISFeatureLayer","url":"$service/0","layerDefinition":{"minScale":10000}},
            {"id":"x","title":"Gone","layerType":"ArcGISFeatureLayer","url":"$service/9"}]}""")
        val map = projectMap()
        // The returned value is the layer that failed to load.
        assertEquals("Gone", (loadLayersSequential(map) as Layer).name)
        // Flattening replaces the group with its child; the visible list also drops Workers
        // because its group is hidden.
        assertEquals(listOf("Workers", "Far", "Gone"), map.flattenedOperationalLayers.map { it.name })
        assertEquals(listOf("Far", "Gone"), map.visibleFlattenedOperationalLayers.map { it.name })

        val far = LegendSection(map.operationalLayers[1]).apply { load() }
        // With the flag true, the rows hold one more than the seven statuses. At 50000, past
        // minScale 10000, the layer shows no rows.
        assertEquals(7, far.apply { loadRowsVisibleAtLevel(5000.0, true) }.rows.size - 1)
        assertEquals(0, far.apply { loadRowsVisibleAtLevel(50000.0, true) }.rows.size)
        val group = LegendSection(map.operationalLayers[0]).apply { load(); loadRowsVisibleAtLevel(5000.0, false) }
        // A group section lists each child's title followed by that child's renderer rows.
        assertEquals(listOf("Workers", "Not Working", "Working", "On Break"), group.rows.map { it.title })
    }
}
