/*
 * Tests the popup view models against a stub feature service written into a temporary folder.
 * Layer 0 holds two sites: only the first has attachments, chart values and inspections, which sit
 * in the related layer 1. sitePopup builds the Sites layer from a web map entry carrying its
 * popupInfo and wraps a queried feature in a Popup. The tests feed that popup, or a PopupManager
 * made from it, into each view model. The current extension waits for LiveData values by pumping
 * the main looper.
 */
package com.esri.popupui

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.esri.agsextensions.deleteAttachment
import com.esri.agsextensions.fetchAttachments
import com.esri.agsextensions.finishEditing
import com.esri.agsextensions.popupMedia
import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.WebMapLayers
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.arcgisruntime.mapping.popup.PopupDefinition
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia
import com.esri.popupui.attachments.PopupAttachmentListViewModel
import com.esri.popupui.details.PopupAttributeViewModel
import com.esri.popupui.details.PopupDescriptionViewModel
import com.esri.popupui.details.PopupDetailsViewModel
import com.esri.popupui.details.relatedrecords.RelatedElementsViewModel
import com.esri.popupui.details.relatedrecords.RelatedRecordViewModel
import com.esri.popupui.media.BarChartViewModel
import com.esri.popupui.media.ChartDataPoint
import com.esri.utilities.ResultOf
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    @get:Rule val folder = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The service URL's host and path match the folders that file() writes to, which the stub
     * server reads.
     */
    private val service = "https://gis.example.com/arcgis/rest/services/P/FeatureServer"
    /**
     * Pond's GlobalID, which both inspections carry as siteid to relate them to it.
     */
    private val site = "{5A1E0000-0000-4000-8000-000000000001}"

    /**
     * Creates any missing parent folders and overwrites an existing file.
     */
    private fun file(path: String, text: String) =
        File(folder.root, "gis.example.com/arcgis/rest/services/P/FeatureServer/$path").apply { parentFile.mkdirs() }.writeText(text)

    @Before
    fun serverFolder() {
        // The stub server answers this test's service requests from the temporary folder.
        System.setProperty(StandInServer.PROPERTY, folder.root.path)
        fun f(name: String, type: String, more: String = "") = """{"name":"$name","type":"esriFieldType$type"$more}"""
        file("0.json", """{"name":"Sites","displayField":"name","objectIdField":"OBJECTID","globalIdField":"GlobalID",
            "geometryType":"esriGeometryPoint","hasAttachments":true,"fields":[${f("OBJECTID", "OID")},${f("GlobalID", "GlobalID")},
            ${f("name", "String", ",\"alias\":\"Site name\"")},${f("visited", "Date")},${f("depth", "Double", ",\"alias\":\"Depth (m)\"")},
            ${f("status", "SmallInteger", ",\"domain\":{\"type\":\"codedValue\",\"codedValues\":[{\"name\":\"Open\",\"code\":1},{\"name\":\"Closed\",\"code\":2}]}")},
            ${f("a", "Integer")},${f("b", "Integer")},${f("total", "Integer")},${f("count", "Integer")}],
            "relationships":[{"id":0,"name":"Site inspections","relatedTableId":1,"role":"esriRelRoleOrigin","keyField":"GlobalID"}]}""")
        // Site 1 carries every field the popup uses. Site 2 has only a name and status, no
        // geometry, no attachments and no inspections.
        file("0/query.json", """{"features":[{"attributes":{"OBJECTID":1,"GlobalID":"$site","name":"Pond & Co","status":1,
            "visited":1709640000000,"depth":1234.5,"a":10,"b":30,"total":40,"count":3},"geometry":{"x":1,"y":1,"spatialReference":{"wkid":3857}}},
            {"attributes":{"OBJECTID":2,"GlobalID":"{5A1E0000-0000-4000-8000-000000000002}","name":"Weir","status":2}}]}""")
        file("0/1/attachments.json", """{"attachmentInfos":[{"id":1,"name":"pond.jpg","contentType":"image/jpeg","size":3},
            {"id":2,"name":"survey.pdf","contentType":"application/pdf","size":4}]}""")
        file("0/1/attachments/1", "jpg")
        file("0/1/attachments/2", "%PDF")
        // Inspections relate to Sites through siteid matched against Sites' GlobalID.
        file("1.json", """{"name":"Inspections","displayField":"note","objectIdField":"OBJECTID","fields":[${f("OBJECTID", "OID")},
            ${f("siteid", "GUID")},${f("note", "String")}],
            "relationships":[{"id":0,"name":"Site","relatedTableId":0,"role":"esriRelRoleDestination","keyField":"siteid"}]}""")
        file("1/query.json", """{"features":[{"attributes":{"OBJECTID":1,"siteid":"$site","note":"dry"}},
            {"attributes":{"OBJECTID":2,"siteid":"$site","note":"wet"}}]}""")
    }

    /** The popup of a site of the layer, as the web map's popupInfo defines it. */
    @Suppress("UNCHECKED_CAST")
    private fun sitePopup(objectId: Int = 1): Popup {
        // The title fills name and status. Last-edit info is off, and count and a are hidden. The
        // column chart divides a and b by total.
        val entry = """{"id":"sites","title":"Sites","layerType":"ArcGISFeatureLayer","url":"$service/0","popupInfo":{
            "title":"{name} ({status})","showAttachments":true,"showLastEditInfo":false,"fieldInfos":[
            {"fieldName":"name","label":"Name","visible":true},{"fieldName":"status","label":"Status","visible":true},
            {"fieldName":"visited","label":"Visited","visible":true,"format":{"dateFormat":"shortDate"}},
            {"fieldName":"depth","visible":true,"format":{"places":2,"digitSeparator":true}},
            {"fieldName":"count","label":"Count","visible":false},{"fieldName":"a","label":"Alpha","visible":false}],
            "mediaInfos":[{"type":"columnchart","title":"Samples at {name}","value":{"fields":["a","b"],"normalizeField":"total"}}]}}"""
        // The cast throws if the entry does not produce a FeatureLayer.
        val layer = WebMapLayers.layer(Gson().fromJson(entry, Map::class.java) as Map<String, Any>, WebMapLayers.SERVICE_TABLES) as FeatureLayer
        val query = QueryParameters().apply { whereClause = "OBJECTID = $objectId" }
        // get() blocks on the query, and first() throws if no feature has this OBJECTID.
        return Popup(layer.featureTable.queryFeaturesAsync(query).get().first())
    }

    /** The value once it has one, running the main looper (and waiting for background work) meanwhile. */
    private fun <T> LiveData<T>.current(): T? {
        // An always-attached empty observer keeps the LiveData active so derived values are
        // computed; it is never removed.
        observeForever {}
        // At most 200 rounds of idling the main looper and sleeping 10 ms, about two seconds. The
        // last value, possibly null, is returned after that.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (value != null) return value
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun detailsListLabelledFormattedValuesOrTheFilledInDescription() {
        val popup = sitePopup()
        val container = PopupContainerViewModel(app).apply { usePopup(popup, null) }
        // Status code 1 in the title shows by its coded-value name, Open.
        assertEquals("Pond & Co (Open)", container.title.current())

        val details = PopupDetailsViewModel(app)
        details.popupManager.value = PopupManager(app, popup)
        details.refreshDetails()
        val rows = details.listItems.current()!!.filterIsInstance<PopupAttributeViewModel>()
        // Only visible fields appear, in popupInfo order. Depth has no label, so it takes the
        // alias Depth (m). With two places and a separator, 1234.5 shows as 1,234.50.
        assertEquals(listOf("Name" to "Pond & Co", "Status" to "Open", "Visited" to "3/5/24", "Depth (m)" to "1,234.50"),
            rows.map { it.attributeTitle to it.attributeValue })

        // With a description, the filled-in HTML replaces the attribute rows.
        val described = PopupDefinition.fromJson(mapOf("description" to "<b>{name}</b>: {depth} m {nosuchfield}"))
        details.popupManager.value = PopupManager(app, Popup(popup.geoElement, described))
        details.refreshDetails()
        val items = details.listItems.current()!!
        // The & in the name is HTML-escaped. Depth appears raw because this definition has no
        // field format. An unknown placeholder is left unchanged.
        assertEquals("<b>Pond &amp; Co</b>: 1234.5 m {nosuchfield}", items.filterIsInstance<PopupDescriptionViewModel>().single().htmlText)
        assertTrue(items.none { it is PopupAttributeViewModel })
    }

    @Test
    fun columnChartHasAPointPerFieldNormalizedByItsTotal() {
        val manager = PopupManager(app, sitePopup())
        val media = manager.popupMedia.single()
        assertEquals(PopupMedia.Type.COLUMN_CHART, media.type)
        val chart = BarChartViewModel().apply { this.media.value = media; this.manager.value = manager }
        // Each point is its field over total: 10/40 = 0.25 and 30/40 = 0.75. Field a takes its
        // popup label Alpha, while b has no field info and keeps its name.
        assertEquals(listOf(ChartDataPoint("Alpha", 0.25), ChartDataPoint("b", 0.75)), chart.data.current()!!.dataPoints)
        assertEquals("Samples at Pond & Co", chart.title.current())
    }

    @Test
    fun attachmentsAreListedByTypeAddedOnFinishAndDeletedThroughTheFeature() = runBlocking {
        val popup = sitePopup()
        val manager = PopupManager(app, popup)
        val list = PopupAttachmentListViewModel(app).apply { useAttachmentManager(manager.attachmentManager) }
        val rows = list.attachments.current()!!
        assertEquals(listOf("survey", "pond"), rows.map { it.title.value })
        assertEquals(listOf(PopupAttachment.Type.DOCUMENT, PopupAttachment.Type.IMAGE), rows.map { it.attachment.type })
        // Only the image attachment gets a thumbnail.
        assertEquals(listOf(false, true), rows.map { it.showThumbnail })
        // Loading fetches the attachment's data, so its filePath then holds the served bytes.
        rows[0].attachment.tryLoad()
        assertEquals("%PDF", File(rows[0].attachment.filePath).readText())

        fun names() = (manager.attachmentManager.fetchAttachmentsAsync().get()).map { it.name }
        // The attachment added before cancelEditing is discarded, so dropped.txt never reaches the
        // feature.
        manager.startEditing()
        manager.attachmentManager.addAttachment("dropped.txt", "text/plain", "x".byteInputStream())
        manager.cancelEditing()
        manager.startEditing()
        val added = manager.attachmentManager.addAttachment("note.txt", "text/plain", "hello".byteInputStream())
        // A new attachment is local and has no server attachment until editing is finished.
        assertTrue(added.isLocal && added.attachment == null)
        assertTrue(manager.finishEditing() is ResultOf.Success)
        // Finishing saves note.txt after the two served attachments.
        assertEquals(listOf("pond.jpg", "survey.pdf", "note.txt"), names())

        // rows[1] is pond.jpg, deleted through the feature itself; the manager's fetch must then
        // no longer list it.
        assertTrue((popup.geoElement as ArcGISFeature).deleteAttachment(rows[1].attachment.attachment) is ResultOf.Success)
        assertEquals(listOf("survey.pdf", "note.txt"), (manager.attachmentManager.fetchAttachments() as ResultOf.Success).value.map { it.name })
    }

    @Test
    fun relatedRecordsAreListedPerRelationshipWhenThereAreAny() {
        val details = PopupDetailsViewModel(app).apply { popupManager.value = PopupManager(app, sitePopup()); refreshDetails() }
        val related = details.listItems.current()!!.filterIsInstance<RelatedRecordViewModel>().single()
        // The row takes the related layer's name and counts Pond's two inspections.
        assertEquals("Inspections" to "2 records", related.title to related.subtitle)
        val elements = RelatedElementsViewModel(app).apply { relatedElement.value = related.recordsQueryResult }
        assertEquals(listOf("dry", "wet"), elements.relatedItems.current()!!.map { it.title })
        // The related header reuses the site popup's filled-in title.
        assertEquals("Related to Pond & Co (Open)", elements.relatedToText.current())

        val none = PopupDetailsViewModel(app).apply { popupManager.value = PopupManager(app, sitePopup(2)); refreshDetails() }
        // Site 2 has no inspections, so no related row is added.
        assertTrue(none.listItems.current()!!.none { it is RelatedRecordViewModel })
    }
}
