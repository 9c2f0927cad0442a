package com.esri.workforce.browse

import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.browse.datasource.BrowseItem
import com.esri.offline.OfflineDataManager
import com.esri.offline.OfflineItem
import com.esri.offline.OfflineItemStatus
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapDataSourceTest {

    private class Item(val portalItem: PortalItem) : BrowseItem {
        override val title: String get() = portalItem.itemId
        override val date: Calendar = Calendar.getInstance()
        override val itemId: String get() = portalItem.itemId
        override fun matchesText(searchText: String) = false
    }

    @Test
    fun workersProjectMapsAreListedFromTheirGroupsOnce() {
        System.setProperty(StandInServer.PROPERTY, File("../stubs/sample-server").absolutePath)
        val completed = mutableListOf<MapDataSource>()
        lateinit var source: MapDataSource
        runBlocking {
            val scope: CoroutineScope = this
            source = MapDataSource("Other maps", object : MapDataSource.DataProvider {
                override val portal = Portal("https://portal.example.com/portal")
                override val username = "portal_worker"
                override fun getCoroutineScope() = scope
                override fun getPredefinedFilter() = ""
                override fun convertItem(portalItem: PortalItem) = Item(portalItem)
                override fun initialLoadCompleted(mapDataSource: MapDataSource) { completed += mapDataSource }
            })
            source.reloadData()
        }
        // only the map with the worker type keyword, not its feature service item
        assertEquals(listOf("5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01"), source.items.map { it.itemId })
        assertEquals(listOf(source), completed)
    }

    private abstract class Stored(override val itemId: String) : OfflineItem {
        override val status: OfflineItemStatus = OfflineItemStatus.Online()
        override val isDirectory = true
    }
    private class MapItem(itemId: String) : Stored(itemId)
    private class OtherItem(itemId: String) : Stored(itemId)

    @Test
    fun itemsOfOneKindAreAskedForWithoutTheOthers() {
        val manager = OfflineDataManager("u1", "/files/")
        listOf(MapItem("m"), OtherItem("o")).forEach(manager::registerOfflineItem)
        assertEquals(listOf("m"), manager.offlineItems<MapItem>().map { it.itemId })
        assertEquals(null, manager.itemForItemId<MapItem>("o"))
    }
}
