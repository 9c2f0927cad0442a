/*
 * Drives the full map screen under Robolectric. Each test first writes two extra layers into a
 * temporary copy of the stub server and the project map: Sites, and an Inspections layer related
 * to it. The test then opens the map, taps a site and walks the popup sheet through its tabs,
 * media pages, attachments and related records. All waiting goes through screen.launched.await,
 * and the helpers pass it lambdas that yield null until the UI reaches the wanted state. After
 * each test, the project is finished and cached credentials are cleared.
 */
package com.esri.popupui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.popupui.media.BarChartFragment
import com.esri.popupui.media.ChartDataPoint
import com.esri.popupui.media.LineChartFragment
import com.esri.popupui.media.MediaImageFragment
import com.esri.popupui.media.PieChartFragment
import com.esri.utilities.attachments.QuickLookItem
import com.esri.workforce.mapscreen.MapScreen
import com.esri.workforce.testing.texts
import com.esri.workforce.testing.ProjectOnDevice
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telerik.widget.chart.visualization.common.RadChartViewBase
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A worker taps a site of a layer the project map carries besides its own and reads its popup. */
@RunWith(RobolectricTestRunner::class)
class PopupScreenTest {
    /**
     * Holds the server copy and the image file; JUnit removes it after every test.
     */
    @get:Rule val folder = TemporaryFolder()
    private lateinit var screen: MapScreen

    /**
     * Runs after every test, so project state and credentials from one test do not carry into the
     * next.
     */
    @After fun finish() {
        ProjectOnDevice.finish()
        AuthenticationManager.CredentialCache.clear()
    }

    private val mercator = SpatialReferences.getWebMercator()
    /**
     * Web-mercator points. The pond and the weir are the two sites. Wet and silted are the
     * positions of inspections 2 and 3, used to check where the map moves.
     */
    private val pond = Point(-13048000.0, 4031000.0, mercator)
    private val weir = Point(-13041000.0, 4039000.0, mercator)
    private val wet = Point(-13045500.0, 4030500.0, mercator)
    private val silted = Point(-13041000.0, 4036000.0, mercator)
    /**
     * These decoded bytes serve both as the pond's image attachment and as Pond.png, which the
     * image media loads.
     */
    private val png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")

    /**
     * Adds to the server copy a Sites layer (5: two sites, the pond with a picture and a document
     * attached) and an Inspections layer (6: two at the pond, one at the weir) related to it, puts
     * both with their popups in the project map and opens the map.
     */
    private fun open() {
        // The editMap callback receives the project map file as data and edits the server copy
        // before the map opens. Pond's created and edited times are set 48 and 3 hours before now,
        // so the edit summary reads 3 hours ago. Only Pond has attachments and values for a and b.
        // Its c and d are unset, so the Sediment pie has no data. The image sourceURL fills
        // {name}, so Pond resolves to the Pond.png in the folder. Both layers are then appended to
        // the map's operationalLayers and the service's layers list.
        screen = MapScreen(MapScreen.open(folder, editMap = { data ->
            val service = File(folder.root, "server/portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer")
            fun f(name: String, type: String, more: String = "") = """{"name":"$name","type":"esriFieldType$type"$more}"""
            fun at(p: Point) = """"geometry":{"x":${p.x},"y":${p.y},"spatialReference":{"wkid":102100}}"""
            val hour = 3600_000L
            val now = System.currentTimeMillis()
            service.resolve("5.json").writeText("""{"id":5,"name":"Sites","objectIdField":"OBJECTID","globalIdField":"GlobalID",
                "geometryType":"esriGeometryPoint","hasAttachments":true,"editFieldsInfo":{"creationDateField":"created",
                "creatorField":"creator","editDateField":"edited","editorField":"editor"},"fields":[${f("OBJECTID", "OID")},
                ${f("GlobalID", "GlobalID")},${f("name", "String")},${f("depth", "Double", ",\"alias\":\"Depth (m)\"")},
                ${f("status", "SmallInteger", ",\"domain\":{\"type\":\"codedValue\",\"codedValues\":[{\"name\":\"Open\",\"code\":1}]}")},
                ${f("a", "Integer")},${f("b", "Integer")},${f("c", "Integer")},${f("d", "Integer")},${f("creator", "String")},
                ${f("created", "Date")},${f("editor", "String")},${f("edited", "Date")}],
                "relationships":[{"id":0,"name":"Site inspections","relatedTableId":6,"role":"esriRelRoleOrigin","keyField":"GlobalID"}]}""")
            service.resolve("5/query.json").apply { parentFile.mkdirs() }.writeText("""{"features":[
                {"attributes":{"OBJECTID":1,"GlobalID":"{51000000-0000-4000-8000-000000000001}","name":"Pond","depth":1234.5,"status":1,
                "a":10,"b":30,"creator":"portal_worker","created":${now - 48 * hour},"editor":"second_worker","edited":${now - 3 * hour}},${at(pond)}},
                {"attributes":{"OBJECTID":2,"GlobalID":"{51000000-0000-4000-8000-000000000002}","name":"Weir","status":1},${at(weir)}}]}""")
            service.resolve("5/1/attachments.json").apply { parentFile.mkdirs() }.writeText("""{"attachmentInfos":[
                {"id":1,"name":"pond.png","contentType":"image/png","size":${png.size}},{"id":2,"name":"survey.pdf","contentType":"application/pdf","size":4}]}""")
            service.resolve("5/1/attachments/1").apply { parentFile.mkdirs() }.writeBytes(png)
            service.resolve("5/1/attachments/2").writeText("%PDF")
            service.resolve("6.json").writeText("""{"id":6,"name":"Inspections","objectIdField":"OBJECTID","geometryType":"esriGeometryPoint",
                "fields":[${f("OBJECTID", "OID")},${f("siteid", "GUID")},${f("note", "String")}],
                "relationships":[{"id":0,"name":"Site","relatedTableId":5,"role":"esriRelRoleDestination","keyField":"siteid"}]}""")
            service.resolve("6/query.json").apply { parentFile.mkdirs() }.writeText("""{"features":[
                {"attributes":{"OBJECTID":1,"siteid":"{51000000-0000-4000-8000-000000000001}","note":"dry"},${at(Point(-13049500.0, 4033500.0))}},
                {"attributes":{"OBJECTID":2,"siteid":"{51000000-0000-4000-8000-000000000001}","note":"wet"},${at(wet)}},
                {"attributes":{"OBJECTID":3,"siteid":"{51000000-0000-4000-8000-000000000002}","note":"silted"},${at(silted)}}]}""")
            File(folder.root, "Pond.png").writeBytes(png)
            val url = "https://portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer"
            val sites = """{"id":"sites","title":"Sites","layerType":"ArcGISFeatureLayer","url":"$url/5","visibility":true,"popupInfo":{
                "title":"{name}","showAttachments":true,"fieldInfos":[{"fieldName":"name","label":"Name","visible":true},
                {"fieldName":"status","label":"Status","visible":true},{"fieldName":"depth","visible":true,"format":{"places":1,"digitSeparator":true}},
                {"fieldName":"a","label":"Alpha","visible":false},{"fieldName":"b","label":"Beta","visible":false}],"mediaInfos":[
                {"type":"image","title":"{name}","caption":"Taken at {name}","value":{"sourceURL":"file://${folder.root}/{name}.png"}},
                {"type":"columnchart","title":"Samples","value":{"fields":["a","b"]}},{"type":"linechart","title":"Trend","value":{"fields":["a","b"]}},
                {"type":"piechart","title":"Share","value":{"fields":["a","b"]}},{"type":"piechart","title":"Sediment","value":{"fields":["c","d"]}}]}}"""
            val inspections = """{"id":"inspections","title":"Inspections","layerType":"ArcGISFeatureLayer","url":"$url/6","visibility":true,
                "popupInfo":{"title":"{note}","fieldInfos":[{"fieldName":"note","label":"Note","visible":true}]}}"""
            fun add(file: File, list: String, entries: List<String>) = file.writeText((JsonParser.parseString(file.readText()) as JsonObject)
                .apply { entries.forEach { getAsJsonArray(list).add(JsonParser.parseString(it)) } }.toString())
            add(data, "operationalLayers", listOf(sites, inspections))
            add(File("$service.json"), "layers", listOf("""{"id":5,"name":"Sites"}""", """{"id":6,"name":"Inspections"}"""))
        }))
    }

    /** The popup container once it shows [title]. */
    private fun popup(title: String): PopupContainerFragment = screen.launched.await {
        (screen.launched.sheetFragment as? PopupContainerFragment)?.takeIf { it.view?.findViewById<android.widget.TextView>(R.id.titleTextView)?.text?.toString() == title }
    }

    /** Selects the tab at [index] and returns the fragment it shows once it has a view. */
    private fun tab(container: Fragment, index: Int): Fragment {
        // Tabs may not exist yet when the container appears, so selecting waits until the tab at
        // this index is there.
        val tabs = container.requireView().findViewById<TabLayout>(R.id.tabLayout)
        screen.launched.await { tabs.getTabAt(index) }.select()
        // Requiring the selected position to match keeps the previous tab's fragment, still in the
        // container during the switch, from being returned.
        return screen.launched.await {
            container.childFragmentManager.findFragmentById(R.id.tabFragmentContainerView)?.takeIf { it.view != null && tabs.selectedTabPosition == index }
        }
    }

    /** The rows a list shows once laid out, as their texts; null while there are fewer than [count]. */
    private fun rows(list: RecyclerView, count: Int): List<List<String>>? {
        // Measuring and laying out by hand makes the list bind its rows under Robolectric, and the
        // 4000-pixel height lets every row of these short lists be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // Rows without text are dropped. Returning null while there are too few rows keeps the
        // caller's await polling. With a count of 0, the current list comes back at once, even
        // when empty.
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }.takeIf { it.size >= count }
    }

    /** The row of [list] whose first text is [first]. */
    private fun row(list: RecyclerView, first: String) = (0 until list.childCount).map(list::getChildAt).single { texts(it).firstOrNull() == first }

    /**
     * Waits until the visible extent contains the point; a null visible area also keeps waiting.
     */
    private fun mapShows(point: Point) = screen.launched.await { screen.mapView.visibleArea?.extent?.takeIf { GeometryEngine.contains(it, point) } }

    @Test
    fun tappedSiteOpensItsPopupWithTabsAndLabelledDetailsEditSummaryAndDirections() {
        open()
        screen.tap(pond)
        val container = popup("Pond")
        val tabs = container.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tab count can still be growing when the popup first shows its title, so this waits
        // for all three tabs.
        screen.launched.await { tabs.takeIf { it.tabCount == 3 } }
        assertEquals(listOf("Details", "Media", "Attachments"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })

        val list = tab(container, 0).requireView().findViewById<RecyclerView>(R.id.detailsRecyclerView)
        // The edit summary comes first and uses the editor field and the edit time three hours
        // back. Status code 1 shows by its domain name, Open. Depth has no label in the popup, so
        // it takes the field alias. It is formatted with one place and a digit separator. Alpha
        // and Beta are hidden. Related and Directions follow the attributes.
        assertEquals(listOf(listOf("Edited by", "second_worker, 3 hours ago"), listOf("Name", "Pond"), listOf("Status", "Open"),
            listOf("Depth (m)", "1,234.5"), listOf("Related"), listOf("Inspections", "2 records"), listOf("Directions")),
            screen.launched.await { rows(list, 7) })
    }

    @Test
    fun mediaTabShowsTheCaptionedImageAndChartsDrawnFromTheSitesFieldsWithLegendOrEmpty() {
        open()
        screen.tap(pond)
        val media = tab(popup("Pond"), 1)
        val pager = media.requireView().findViewById<ViewPager>(R.id.viewPager)
        // the page the pager shows is the one fragment of its kind resumed
        fun page(index: Int, kind: Class<*>): View {
            pager.currentItem = index
            // The resumed check picks the page actually shown, since the pager also keeps
            // neighbouring pages' fragments.
            return screen.launched.await { media.childFragmentManager.fragments.firstOrNull { kind.isInstance(it) && it.isResumed }?.view?.takeIf { it.isShown } }
        }

        val image = page(0, MediaImageFragment::class.java)
        assertEquals(listOf("Pond", "Taken at Pond"), texts(image))
        // takeIf turns false into null, so await keeps polling until loading has ended; a hidden
        // failure view then means the image loaded.
        screen.launched.await { (image.findViewById<View>(R.id.loadingIndicator).visibility == View.GONE).takeIf { it } }
        assertEquals(View.GONE, image.findViewById<View>(R.id.failedImageView).visibility)

        // The chart view is the one RadChartViewBase beside the legend list; single fails if there
        // is none or more than one.
        fun chart(page: View): RadChartViewBase = page.findViewById<View>(R.id.legendRecyclerView).let { legend ->
            (legend.parent as android.view.ViewGroup).let { group -> (0 until group.childCount).map(group::getChildAt).filterIsInstance<RadChartViewBase>().single() }
        }
        // column, line and pie charts of the fields a and b (labelled by the popup), with legend
        listOf(1 to BarChartFragment::class.java, 2 to LineChartFragment::class.java, 3 to PieChartFragment::class.java).forEach { (index, kind) ->
            val page = page(index, kind)
            // Labels come from the popup's field labels for a and b, and values from Pond's 10 and
            // 30.
            @Suppress("UNCHECKED_CAST")
            assertEquals(listOf(ChartDataPoint("Alpha", 10.0), ChartDataPoint("Beta", 30.0)), chart(page).series.flatMap { it.data as List<ChartDataPoint> })
            assertEquals(listOf(listOf("Alpha"), listOf("Beta")), screen.launched.await { rows(page.findViewById(R.id.legendRecyclerView), 2) })
        }

        // both fields of the last pie chart are empty: no slices, no legend
        val pie = page(4, PieChartFragment::class.java)
        // The page title is the media title, Sediment, which texts returns first.
        assertEquals("Sediment", texts(pie).first())
        assertTrue(chart(pie).series.isEmpty())
        // A count of 0 makes rows return the laid-out list immediately, which must hold no rows.
        assertEquals(emptyList<List<String>>(), rows(pie.findViewById(R.id.legendRecyclerView), 0))
    }

    @Test
    fun attachmentsTabListsTheSitesAttachmentsAndOpensQuickLookOnOne() {
        open()
        screen.tap(pond)
        val list = tab(popup("Pond"), 2).requireView().findViewById<RecyclerView>(R.id.attachmentsRecyclerView)
        val rows = screen.launched.await { rows(list, 2) }
        // Titles drop the file extension, and the document is listed before the image.
        assertEquals(listOf("survey", "pond"), rows.map { it.first() })
        row(list, "pond").performClick()
        // Clicking the row moves the sheet's navigation to the quick look destination, which
        // receives the items as an argument.
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == com.esri.workforce.R.id.quickLookFragment } }
        val items = screen.sheet.currentBackStackEntry!!.arguments!!.getParcelableArray("quickLookItems")!!
        // The file handed to quick look must hold exactly the bytes served for the pond
        // attachment.
        assertEquals(png.toList(), File((items.first() as QuickLookItem).filePath).readBytes().toList())
    }

    @Test
    fun oneRelatedRecordOpensItsPopupSeveralAListAndBackWalksThePopupsWithTheMap() {
        open()
        // Presses back through the activity's dispatcher, as the system back button would.
        val back = { screen.launched.activity.onBackPressedDispatcher.onBackPressed() }
        /** The details' row of the related inspections once it reads [reads]. */
        fun related(container: Fragment, reads: List<String>): View {
            val list = tab(container, 0).requireView().findViewById<RecyclerView>(R.id.detailsRecyclerView)
            // Waits for at least four rows, one of which reads exactly as given; this also
            // confirms the related count.
            screen.launched.await { rows(list, 4)?.takeIf { reads in it } }
            return row(list, "Inspections")
        }

        // The weir has a single inspection, so clicking its related row opens that inspection's
        // popup directly.
        screen.tap(weir)
        related(popup("Weir"), listOf("Inspections")).performClick()
        // the weir's Media tab goes: the inspection has its details only
        val tabs = popup("silted").requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The Inspections popup defines only a note field, so only Details is shown.
        assertEquals(listOf("Details"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Opening the related popup also moves the map to show the inspection.
        mapShows(silted)
        // The first back returns to the weir's popup and the map back to the weir; the second
        // leaves the popup destination.
        back()
        popup("Weir")
        mapShows(weir)
        back()
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id != R.id.popup } }

        screen.tap(pond)
        // The pond has two inspections, so the related row opens a list instead of a popup.
        related(popup("Pond"), listOf("Inspections", "2 records")).performClick()
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.related_elements } }
        val list = screen.launched.await { screen.launched.sheetFragment?.view?.findViewById<RecyclerView>(R.id.relatedRecyclerView) }
        val rows = screen.launched.await { rows(list, 2) }
        // Rows show each inspection's note, which is the Inspections popup title.
        assertEquals(listOf("dry", "wet"), rows.map { it.first() })
        row(list, "wet").performClick()
        popup("wet")
        mapShows(wet)
        // Back from the inspection's popup returns to the related list, not to the site's popup.
        back()
        screen.launched.await { screen.sheet.currentDestination?.takeIf { it.id == R.id.related_elements } }
    }
}
