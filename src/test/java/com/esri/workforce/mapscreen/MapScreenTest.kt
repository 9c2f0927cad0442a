/*
 * Drives the main map screen end to end under Robolectric on the sample project. Each test opens
 * it through MapScreen.open and waits on LiveData, views or table rows with launched.await. The
 * checks cover the layers' filters, the GPS button's permission and settings flow, the worker
 * status written to the device geodatabase, and location tracking while working. Fixes come either
 * from Robolectric's LocationManager shadow or from a FedLocations provider given to
 * LocationService.setProvider. The @After step puts the battery setting back off, closes the
 * project and empties the credential cache, so no test can lean on another's state.
 */
package com.esri.workforce.mapscreen

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.ImageView
import android.widget.ListView
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.workforce.MainFragment
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.TrackingManager
import com.esri.workforce.MainViewModel
import com.esri.workforce.location.LocationService
import com.esri.workforce.models.Worker
import com.esri.workforce.testing.ProjectOnDevice
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.esri.arcgisruntime.security.AuthenticationManager
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.esri.workforce.testing.texts

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    /**
     * Each test gets a fresh folder, which MapScreen.open hands to ProjectOnDevice for the server
     * copy of the project.
     */
    @get:Rule val folder = TemporaryFolder()

    @After fun finish() {
        // One test turns battery optimisation on before launch, so it is switched back off here
        // for the tests that follow.
        Settings.setIsBatteryOptimized(false)
        ProjectOnDevice.finish()
        // the restored session's credential would stay cached for the next test class
        AuthenticationManager.CredentialCache.clear()
    }
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun openingTheProjectShowsMyAssignmentsAndTheOtherWorkers() {
        val screen = MapScreen(MapScreen.open(folder))
        val capability = screen.capability
        assertSame(capability.map, screen.mapView.map)
        // my assignments only; the other workers' layer leaves me out, and shows each worker's picture
        assertTrue(capability.assignmentsLayer.definitionExpression.startsWith("workerid = '{6F1B1C2D-0000-4000-8000-0000000000A1}'"))
        assertEquals(listOf("WO-101", "WO-102"), capability.assignmentStore.assignments.map { it.workOrderID })
        assertEquals("GlobalID != '{6F1B1C2D-0000-4000-8000-0000000000A1}'", capability.workersLayer.definitionExpression)
        // The renderer is set asynchronously, so await retries until the layer is visible and
        // carries a UniqueValueRenderer. It must hold one unique value per worker, keyed by user
        // name.
        val renderer = screen.launched.await {
            (capability.workersLayer.renderer as? UniqueValueRenderer)?.takeIf { capability.workersLayer.isVisible }
        }
        assertEquals(listOf(listOf("portal_worker"), listOf("second_worker")), renderer.uniqueValues.map { it.values })
        // opening the map puts me to work, and the assignment list is the sheet's first page
        assertEquals(Worker.Status.Working, capability.workerStore.currentWorker!!.status)
        assertEquals(R.id.assignmentListFragment, screen.sheet.currentDestination!!.id)
    }

    @Test
    fun aPackageWithoutTheWorkersLayerOrTheDispatchersTableShowsItsLoadError() {
        // These are lateinit so the editDevice lambda can hand back the package file and its
        // untouched text for the second launch.
        lateinit var original: String
        lateinit var file: File
        // Removing the Workers layer from the device's package.json before launch must bring its
        // load error on screen.
        val launched = MapScreen.open(folder, editDevice = { device ->
            file = device.walkTopDown().first { it.name == "package.json" }
            original = file.readText()
            editPackage(file) { it.getAsJsonArray("operationalLayers").removeAll { l -> l.asJsonObject["title"].asString == "Workers" } }
        })
        val workersMissing = app.getString(R.string.load_error_workers_layer_missing)
        launched.await { workersMissing.takeIf { it in texts(launched.activity.window.decorView) } }

        // The second case relaunches on the same device folder. The file is restored first, so
        // only the Dispatchers table is missing.
        ProjectOnDevice.finish()
        file.writeText(original)
        editPackage(file) { it.getAsJsonArray("tables").removeAll { t -> t.asJsonObject["title"].asString == "Dispatchers" } }
        val again = ProjectOnDevice.launch()
        val dispatchersMissing = app.getString(R.string.load_error_dispatchers_layer_missing)
        again.await { dispatchersMissing.takeIf { it in texts(again.activity.window.decorView) } }
    }

    /**
     * Edits the first map in a package.json. The whole file is parsed, changed and written back,
     * so its original formatting is not kept.
     */
    private fun editPackage(file: File, edit: (JsonObject) -> Unit) {
        val json = JsonParser.parseString(file.readText()).asJsonObject
        edit(json.getAsJsonArray("maps")[0].asJsonObject)
        file.writeText(json.toString())
    }

    @Test
    fun gpsButtonAsksForPermissionAndTheLocationSettingThenRecentres() {
        val screen = MapScreen(MapScreen.open(folder))
        val activity = screen.launched.activity
        val gps = screen.view.findViewById<android.view.View>(R.id.gpsButton)
        // Holds the request code last replied to, so each answer waits for a newer permission
        // request instead of replying to the same one twice.
        var answered = -1
        fun answer(result: Int) {
            val request = screen.launched.await { shadowOf(activity).lastRequestedPermission?.takeIf { it.requestCode != answered } }
            answered = request.requestCode
            // Every permission in the request gets the same result.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
            // Lets the fragment handle the result before the next step reads any state.
            screen.launched.idle()
        }
        // opening the map already asked (to track while Working); the user refuses, then taps the button
        answer(PackageManager.PERMISSION_DENIED)
        gps.performClick()
        answer(PackageManager.PERMISSION_DENIED)
        screen.launched.await { app.getString(R.string.location_access_denied).takeIf { it in screen.texts() } }
        assertEquals(AutoPanMode.OFF, screen.main.viewModel.autoPanMode.value)

        // granted, with location off on the device: the settings check fails and the mode stays
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        gps.performClick()
        // await retries while the value is null or true, so it returns only once the settings
        // check has run and failed.
        screen.launched.await { screen.main.viewModel.isLocationSettingEnabled.value?.takeIf { !it } }
        assertEquals(AutoPanMode.OFF, screen.main.viewModel.autoPanMode.value)
        assertEquals(R.drawable.gps_not_fixed_24dp, shadowOf(screen.main.viewModel.gpsToolImage.value!!).createdFromResId)

        // the user turns location on from the settings prompt: the map recentres, and with a fix the icon shows it
        screen.main.onActivityResult(MainFragment.GPS_SETTING_REQUEST, Activity.RESULT_OK, null)
        val fed = FedLocations()
        LocationService.setProvider(fed)
        fed.fix(Point(-117.19, 34.05, SpatialReferences.getWgs84()))
        screen.launched.await { screen.main.viewModel.isLocationAvailable.value?.takeIf { it } }
        assertEquals(AutoPanMode.RECENTER, screen.mapView.locationDisplay.autoPanMode)
        assertEquals(R.drawable.gps_fixed_24dp, shadowOf(screen.main.viewModel.gpsToolImage.value!!).createdFromResId)
    }

    @Test
    fun gpsButtonCyclesRecenterAndCompassWithItsIconOnceLocationIsOnAndFixed() {
        // Permissions are granted and location turned off before launch, so opening the map skips
        // the permission prompt and goes to the settings prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(false)
        val screen = MapScreen(MapScreen.open(folder))
        val activity = shadowOf(screen.launched.activity)
        val gps = screen.view.findViewById<ImageView>(R.id.gpsButton)
        val modes = screen.main.viewModel.autoPanMode
        // Clicks once, then waits for both the view model's mode and the map's location display to
        // reach `expected`, and then for the button's drawable to match `icon`. Each of these
        // updates on its own schedule.
        fun tap(expected: AutoPanMode, icon: Int) {
            gps.performClick()
            screen.launched.await { modes.value?.takeIf { it == expected && screen.mapView.locationDisplay.autoPanMode == it } }
            screen.launched.await { gps.drawable?.takeIf { shadowOf(it).createdFromResId == icon } }
        }
        // location off: opening the map asked to turn it on, and so does the button; the mode stays
        val openingPrompt = screen.launched.await { activity.lastIntentSenderRequest }
        gps.performClick()
        screen.launched.await { activity.lastIntentSenderRequest?.takeIf { it !== openingPrompt } }
        assertEquals(AutoPanMode.OFF, modes.value)
        assertEquals(R.drawable.gps_not_fixed_24dp, shadowOf(gps.drawable).createdFromResId)

        // location on, no fix yet: the map recentres and the snackbar says there is no location
        locationManager.setLocationEnabled(true)
        tap(AutoPanMode.RECENTER, R.drawable.gps_not_fixed_24dp)
        screen.launched.await { app.getString(R.string.location_not_available_message).takeIf { it in screen.texts() } }

        // the first fix turns the icon to fixed; then compass, then back to recentre with the rotation reset
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 34.05; longitude = -117.19; accuracy = 5f; time = System.currentTimeMillis()
        })
        screen.launched.await { gps.drawable?.takeIf { shadowOf(it).createdFromResId == R.drawable.gps_fixed_24dp } }
        tap(AutoPanMode.COMPASS_NAVIGATION, R.drawable.compass_action_icon)
        // Rotating to 30° and confirming it makes the later return to RECENTER show that rotation
        // is reset to 0.
        screen.mapView.setViewpointRotationAsync(30.0).get()
        assertEquals(30.0, screen.mapView.mapRotation, 0.01)
        tap(AutoPanMode.RECENTER, R.drawable.gps_fixed_24dp)
        assertEquals(0.0, screen.mapView.mapRotation, 0.01)
    }

    @Test
    fun workerStatusIsWrittenToMyFeatureOnTheDeviceAsALocalEdit() {
        val screen = MapScreen(MapScreen.open(folder))
        screen.view.findViewById<android.view.View>(R.id.workerStatusSpinner).performClick()
        // The popup exists only after the click and its list only once shown, so each is awaited
        // in turn.
        val popup = screen.launched.await { screen.main.workerStatusPopup }
        val list = screen.launched.await { popup.listView }
        assertEquals(listOf(R.string.status_working, R.string.status_on_break, R.string.status_not_working).map(app::getString),
            texts(list))
        // Picks the second item, On break, whose stored status code the next line expects to be 2.
        popup.performItemClick(1)
        screen.launched.await { (screen.myRow().attributes["status"] as Number).toInt().takeIf { it == 2 } }
        // The change sits in the on-device geodatabase as a local edit that has not been synced.
        assertTrue(screen.capability.workerStore.localFeatureTable.geodatabase.hasLocalEdits())
        screen.launched.await { screen.main.viewModel.workerStatus.value?.takeIf { it == Worker.Status.OnBreak } }
    }

    @Test
    fun whileWorkingAFreshAccurateFixIsReportedAfterTenMetresAndSixtySeconds() {
        // no timed sync during the test (15 minutes, not the refreshing layer's minute)
        val screen = MapScreen(MapScreen.open(folder, editDevice = { Settings.setIsBatteryOptimized(true) }))
        // the sync the screen runs as it opens writes back my location as it read it, then reloads the workers
        screen.launched.await { screen.capability.lastSyncTimestamp?.takeIf { !screen.capability.isSyncing } }
        // Installing the fed provider only after the opening sync keeps that sync from reporting a
        // test fix.
        val fed = FedLocations()
        LocationService.setProvider(fed)
        // trackingManager is private to MainViewModel, so reflection reads it. The test then
        // rewrites lastLocationUpdateTime to skip the one-minute wait.
        val tracking = MainViewModel::class.java.getDeclaredField("trackingManager")
            .apply { isAccessible = true }.get(screen.main.viewModel) as TrackingManager
        val wgs84 = SpatialReferences.getWgs84()
        // The starting point is the worker row's geometry as synced, projected to WGS84 so that
        // longitudes can be offset.
        val start = GeometryEngine.project(screen.myRow().geometry, wgs84) as Point
        fun east(metres: Double) = Point(start.x + metres / 92_000.0, start.y, wgs84)   // ~92 km a degree at 34°N
        // Returns the geodesic distance in metres from the start to the row's current geometry,
        // which is how far the last reported fix moved it.
        fun reported(): Double = GeometryEngine.distanceGeodetic(start, GeometryEngine.project(screen.myRow().geometry, wgs84) as Point,
            LinearUnit(LinearUnitId.METERS), AngularUnit(AngularUnitId.DEGREES), GeodeticCurveType.GEODESIC).distance
        // Gives the app about 200 ms (20 rounds of idle plus a 10 ms sleep). It is used where a
        // fix should change nothing, since there is no event to await.
        fun settle() { repeat(20) { screen.launched.idle(); Thread.sleep(10) } }
        // the report's time is set once the row is written: until then a next fix would be reported too
        fun awaitReport(over: Double) {
            screen.launched.await { reported().takeIf { it > over } }
            screen.launched.await { tracking.lastLocationUpdateTime?.takeIf { System.currentTimeMillis() - it.time < 30_000 } }
        }

        // 50 m east is the first fix after the opening sync and is reported. awaitReport(40.0)
        // leaves room for the approximate metres per degree.
        fed.fix(east(50.0))
        awaitReport(40.0)
        // a second fix within the minute is not reported
        fed.fix(east(200.0)); settle()
        assertEquals(50.0, reported(), 2.0)

        // a minute later: a 5 m move, a stale fix or one without accuracy report nothing; a 100 m move does
        tracking.lastLocationUpdateTime = Date(System.currentTimeMillis() - 61_000)
        // 55 m is only 5 m from the reported 50 m, which is under the ten-metre threshold.
        fed.fix(east(55.0)); settle()
        fed.fix(east(150.0), ageSeconds = 20); settle()
        fed.fix(east(150.0), accuracy = 0.0); settle()
        assertEquals(50.0, reported(), 2.0)
        fed.fix(east(150.0))
        awaitReport(140.0)

        // not working: nothing is reported
        screen.main.viewModel.setWorkerStatus(Worker.Status.NotWorking)
        screen.launched.await { screen.main.viewModel.workerStatus.value?.takeIf { it == Worker.Status.NotWorking } }
        // fed is handed to LocationService again so the 400 m fix does reach the app. The
        // unchanged row then shows that the status alone stops the report.
        LocationService.setProvider(fed)
        // Backdating again rules out the minute gate as the reason nothing is reported.
        tracking.lastLocationUpdateTime = Date(System.currentTimeMillis() - 61_000)
        fed.fix(east(400.0)); settle()
        assertEquals(150.0, reported(), 3.0)
    }
}
