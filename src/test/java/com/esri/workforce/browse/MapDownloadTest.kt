/*
 * Exercises taking a project map offline. Each test loads a portal item from the server folder
 * prepared in signedInWorker and runs the download into the map's device folder. It then checks
 * the files written, the replicas registered on the feature service, and that MapLoader opens the
 * result with the expected assignments. Tests edit the server's JSON files in place to set up
 * areas, faults or renames, and put them back where a later step in the same test needs the
 * original. The reload tests go through reloadWith, which works in temp and backup folders beside
 * the map folder.
 */
package com.esri.workforce.browse

import com.esri.agsextensions.load
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.authentication.UserService
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.MapDownloadException
import com.esri.workforce.MapReloadException
import com.esri.workforce.R
import com.esri.workforce.models.WorkforceConfiguration
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.testing.ProjectOnDevice.MAP_ID
import com.esri.offline.OfflineItemStatus
import com.esri.utilities.extensions.addOnPropertyChangedCallback
import com.esri.workforce.reloadWith
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.esri.workforce.workforce.MapLoader
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The download's steps that follow the licence check (the check itself always refuses). */
@RunWith(RobolectricTestRunner::class)
class MapDownloadTest {
    /**
     * TemporaryFolder gives each test a fresh root, so server files edited by one test never reach
     * another.
     */
    @get:Rule val folder = TemporaryFolder()
    /**
     * Assigned in signedInWorker before each test; lateinit because the rule has not created its
     * root when the class is constructed.
     */
    private lateinit var server: File
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so it resolves against the current test's server. It
     * holds one JSON file per item id, plus a folder per item for its data.json and mapAreas.json.
     */
    private val items get() = server.resolve("portal.example.com/portal/sharing/rest/content/items")
    /**
     * The project's feature service as files: layer 1's query.json holds the worker rows, and the
     * replicas folder has one entry per registered replica.
     */
    private val service get() = server.resolve("portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer")
    /**
     * The worker id that the downloaded workforce.json must record for the signed-in user.
     */
    private val worker = UUID.fromString("6F1B1C2D-0000-4000-8000-0000000000A1")

    @Before
    fun signedInWorker() {
        // item() dereferences UserService.user!!, so these two calls must run before any test
        // builds an item.
        server = ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
    }

    /**
     * Loads the item before returning, so the download sees its properties rather than an unloaded
     * item.
     */
    private fun item(id: String = MAP_ID) = PortalItem(UserService.user!!.portal, id).apply { runBlocking { load() } }

    /**
     * Blocks until the download returns its ResultOf; the target is the folder
     * ProjectOnDevice.mapFolder gives for the item's id.
     */
    private fun download(item: PortalItem, progress: ProgressTracker = ProgressTracker()) =
        runBlocking { ProjectOnDevice.downloadBehindLicenceCheck(item, ProjectOnDevice.mapFolder(item.itemId), progress) }

    /**
     * Opens a downloaded folder the way the map screen does, through a MapBrowseItem that points
     * at directory.
     */
    private fun opened(directory: File) = runBlocking { MapLoader.load(app, this, MapBrowseItem(item(), directory)) }

    @Test
    fun aMapWithoutAreasIsTakenOfflineWholeAndTheMapScreenOpensIt() {
        val progress = ProgressTracker()
        // With no mapAreas.json on the server, the whole map is downloaded.
        assertTrue(download(item(), progress) is ResultOf.Success)
        val directory = ProjectOnDevice.mapFolder()
        assertEquals(100, progress.progress)
        // Folders are filtered out so only top-level files are compared; sorting removes any
        // dependence on the order File.list returns.
        assertEquals(listOf("basemap.json", "item.json", "thumbnail.png", "workforce.json"), directory.list()!!.filter { !directory.resolve(it).isDirectory }.sorted())
        val configuration = (WorkforceConfiguration.load(directory, "workforce.json") as ResultOf.Success).value
        assertFalse(configuration.isPreplanned)
        assertEquals(worker, configuration.workerId)
        // The download registers exactly one replica on the service.
        assertEquals(1, service.resolve("replicas").list()!!.size)
        val project = (opened(directory) as ResultOf.Success).value.workforceCapability
        assertEquals(listOf("WO-101", "WO-102"), project.assignmentStore.assignments.mapNotNull { it.workOrderID }.sorted())
    }

    @Test
    fun aPreplannedAreaIsDownloadedWithTheWorkersOwnGeodatabase() {
        // Listing one area id makes the map preplanned; the next file gives that area's item with
        // its extent.
        items.resolve("$MAP_ID/mapAreas.json").writeText("""{"mapAreas": ["a1ea0000000000000000000000000001"]}""")
        items.resolve("a1ea0000000000000000000000000001.json").writeText("""{"id": "a1ea0000000000000000000000000001",
            "title": "Crew area", "type": "Map Area", "extent": [[-117.3, 33.9], [-117.0, 34.2]]}""")
        assertTrue(download(item()) is ResultOf.Success)
        val directory = ProjectOnDevice.mapFolder()
        // The area is stored in a folder named by its id, with the worker's geodatabase beside it
        // and no basemap.json, unlike the whole-map case.
        assertTrue(directory.resolve("a1ea0000000000000000000000000001").isDirectory)
        assertTrue(directory.resolve("workers.geodatabase").exists())
        assertFalse(directory.resolve("basemap.json").exists())
        assertTrue((WorkforceConfiguration.load(directory, "workforce.json") as ResultOf.Success).value.isPreplanned)
        val project = (opened(directory) as ResultOf.Success).value.workforceCapability
        assertEquals(listOf("WO-101", "WO-102"), project.assignmentStore.assignments.mapNotNull { it.workOrderID }.sorted())
    }

    @Test
    fun eachFaultOfTheMapOrTheServiceHasItsOwnMessage() {
        // Every fault must come back as a MapDownloadException; what is compared is its
        // errorDescription read from the app's resources.
        fun failure(item: PortalItem) = ((download(item) as ResultOf.Failure).exception as MapDownloadException).errorDescription(app.resources)
        val map = items.resolve("$MAP_ID.json")
        val data = items.resolve("$MAP_ID/data.json")
        val workers = service.resolve("1/query.json")
        // First fault: an id with no item file on the server, expected as map not found.
        val messages = mutableListOf(failure(PortalItem(UserService.user!!.portal, "0123456789abcdef0123456789abcdef")))
        // Renaming the key hides the feature service id; the next line restores it, so each later
        // step starts from the original map file.
        map.writeText(map.readText().replace("workforceFeatureServiceId", "otherId"))
        messages += failure(item())
        map.writeText(map.readText().replace("otherId", "workforceFeatureServiceId"))
        // an item without any properties: a map that is not a project, a service that is not a project's
        val serviceItem = items.resolve("5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c02.json")
        // Renaming properties first on the map item and then on the service item gives the
        // missing-id message and then the invalid-service message.
        for (file in listOf(map, serviceItem)) {
            file.writeText(file.readText().replace("\"properties\"", "\"otherProperties\""))
            messages += failure(item())
            file.writeText(file.readText().replace("\"otherProperties\"", "\"properties\""))
        }
        // With no worker row for the signed-in user's name, the download reports worker not found.
        workers.writeText(workers.readText().replace("\"portal_worker\"", "\"someone_else\""))
        messages += failure(item())
        workers.writeText(workers.readText().replace("\"someone_else\"", "\"portal_worker\""))
        val webMap = data.readText()
        // Pointing the workers layer at index 9 gives the layer-format message. This change is not
        // undone, because the next step rewrites data.json from the saved text.
        data.writeText(webMap.replace("FeatureServer/1\"", "FeatureServer/9\""))
        messages += failure(item())
        // Removing the first operational layer from the original web map leaves it without its
        // workers layer.
        data.writeText(JSONObject(webMap).apply { getJSONArray("operationalLayers").remove(0) }.toString())
        messages += failure(item())
        // The order follows the faults above: not found, missing id from the renamed key, missing
        // id from the map's properties, invalid service, worker not found, layer format, layer
        // missing.
        assertEquals(listOf(app.getString(R.string.download_error_map_not_found), app.getString(R.string.download_error_missing_feature_service_id),
            app.getString(R.string.download_error_missing_feature_service_id), app.getString(R.string.download_error_invalid_workforce_feature_service),
            app.getString(R.string.download_error_worker_not_found), app.getString(R.string.download_error_worker_webmap_layer_format, "Workers"),
            app.getString(R.string.download_error_workers_layer_missing)), messages)
    }

    @Test
    fun cancellingARunningDownloadStopsItAndRemovingItLeavesNothingBehind() {
        val directory = ProjectOnDevice.mapFolder()
        val progress = ProgressTracker()
        // marked as MapBrowseItem.download marks it; the user cancels once progress shows
        val item = MapBrowseItem(item()).apply { status = OfflineItemStatus.Downloading(directory, progress) }
        lateinit var download: Job
        // The first progress change cancels the job. download is read only when the callback
        // fires, after the next line has assigned it.
        progress.addOnPropertyChangedCallback { _, _ -> download.cancel() }
        // The LAZY start keeps the job from running before download is assigned, so the callback
        // can never read it unset.
        download = GlobalScope.launch(start = CoroutineStart.LAZY) { ProjectOnDevice.downloadBehindLicenceCheck(item.portalItem, directory, progress) }
        // join waits for the cancelled coroutine to end, so the checks below see its final state.
        runBlocking { download.start(); download.join() }
        assertTrue(download.isCancelled)
        // Cancellation came after workforce.json was written, so remove() has a partial folder to
        // clean up.
        assertTrue(directory.resolve("workforce.json").exists())
        assertTrue(runBlocking { item.remove() })
        assertFalse(directory.exists())
        assertTrue(item.status is OfflineItemStatus.Online)
    }

    @Test
    fun reloadFetchesTheMapAgainAndUnregistersTheOldReplica() {
        val directory = ProjectOnDevice.downloadMap()
        // Holds the single replica from the first download; the reload must replace it.
        val before = service.resolve("replicas").list()!!.toList()
        // A new title on the server lets item.json show whether the map was fetched again.
        items.resolve("$MAP_ID.json").writeText(items.resolve("$MAP_ID.json").readText().replace("Sample Field Project", "Renamed Project"))
        val fresh = item() // MapBrowseItem.reloadMap loads a fresh copy of the item first
        // The lambda receives the folder to download into; the result must be Success for the
        // checks below.
        assertTrue(runBlocking { reloadWith(directory, fresh) { ProjectOnDevice.downloadBehindLicenceCheck(fresh, it) } } is ResultOf.Success)
        assertTrue(directory.resolve("item.json").readText().contains("Renamed Project"))
        val after = service.resolve("replicas").list()!!.toList()
        assertEquals(1, after.size)
        // before.single() also asserts that the first download left exactly one replica.
        assertFalse(before.single() in after)
        // Neither the temp nor the backup sibling folder for this map id may remain after a
        // successful reload.
        assertEquals(listOf(false, false), listOf("temp", "backup").map { directory.resolveSibling("$it/$MAP_ID").exists() })
        assertEquals(listOf("WO-101", "WO-102"), (opened(directory) as ResultOf.Success).value.workforceCapability.assignmentStore.assignments.mapNotNull { it.workOrderID }.sorted())
    }

    @Test
    fun aReloadThatCannotMoveTheMapAsideFailsAndKeepsTheMapAsItWas() {
        val directory = ProjectOnDevice.downloadMap()
        // a backup left behind holds the place the map is moved to
        directory.resolveSibling("backup/$MAP_ID/x").apply { parentFile!!.mkdirs(); writeText("x") }
        items.resolve("$MAP_ID.json").writeText(items.resolve("$MAP_ID.json").readText().replace("Sample Field Project", "Renamed Project"))
        val fresh = item()
        // The failure is compared by equality with the FailedToSwapFolders value.
        assertEquals(ResultOf.Failure(MapReloadException.FailedToSwapFolders),
            runBlocking { reloadWith(directory, fresh) { ProjectOnDevice.downloadBehindLicenceCheck(fresh, it) } })
        // item.json still has the old title, so the existing map was left in place.
        assertTrue(directory.resolve("item.json").readText().contains("Sample Field Project"))
        // The fresh copy downloaded into temp is removed even though the swap failed.
        assertFalse(directory.resolveSibling("temp/$MAP_ID").exists())
        assertEquals(listOf("WO-101", "WO-102"), (opened(directory) as ResultOf.Success).value.workforceCapability.assignmentStore.assignments.mapNotNull { it.workOrderID }.sorted())
    }
}
