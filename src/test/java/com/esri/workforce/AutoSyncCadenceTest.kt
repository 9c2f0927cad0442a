package com.esri.workforce

import com.esri.agsextensions.load
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.authentication.UserService
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.models.WorkforceConfiguration
import com.esri.workforce.workforce.AppIntegrationStore
import com.esri.workforce.workforce.AssignmentStore
import com.esri.workforce.workforce.AssignmentTypeStore
import com.esri.workforce.workforce.DispatcherStore
import com.esri.workforce.workforce.WorkerStore
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The battery optimisation setting (the profile's switch) and the auto-sync cadence of a map taken offline. */
@RunWith(RobolectricTestRunner::class)
class AutoSyncCadenceTest {
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /** Seconds until the next auto sync, once the value has settled to one in [range]. */
    private fun WorkforceCapability.nextSyncIn(range: IntRange): Int {
        repeat(200) { if (timeUntilNextSync in range) return timeUntilNextSync; Thread.sleep(10) }
        throw AssertionError("next sync in $timeUntilNextSync s, not in $range")
    }

    @Test
    fun batteryOptimisationSlowsTheOneMinuteCadenceOfARefreshingMap() = runBlocking {
        File("../stubs/sample-server").copyRecursively(folder.root)
        System.setProperty("stubs.server", folder.root.path)
        AuthenticationManager.setAuthenticationChallengeHandler {
            AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential("portal_worker", "portal-worker-pw"))
        }
        val portal = Portal("https://portal.example.com/portal", true).apply { load() }
        UserService.generateUserFromPortal(portal)
        val item = PortalItem(portal, "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01")
        val online = ArcGISMap(item).apply { load() }
        val wc = (WorkforceConfiguration.from(item) as ResultOf.Success).value
        val workersOnline = online.operationalLayers.map { it as FeatureLayer }.single { (it.featureTable as ServiceFeatureTable).uri == wc.workersUrl }
        val area = Envelope(-13044800.0, 4032000.0, -13042000.0, 4034400.0, SpatialReferences.getWebMercator())
        val directory = folder.root.resolve("device/map")
        assertTrue(takeMapOffline(OfflineMapTask(online), area, workersOnline, directory, ProgressTracker()) is ResultOf.Success)

        val map = MobileMapPackage(directory.path).apply { load() }.maps[0].apply { load() }
        val layers = map.operationalLayers.map { it as FeatureLayer }.associateBy { it.name }
        val tables = map.tables.map { it as GeodatabaseFeatureTable }.associateBy { it.serviceLayerId }
        val worker = UUID.fromString("6F1B1C2D-0000-4000-8000-0000000000A1")
        val assignments = layers.getValue("Assignments")
        val workers = layers.getValue("Workers")
        Settings.setIsBatteryOptimized(false)
        val capability = WorkforceCapability(app, wc, map,
            AssignmentStore(assignments.featureTable as GeodatabaseFeatureTable, ServiceFeatureTable(wc.assignmentsUrl), worker), assignments,
            WorkerStore(workers.featureTable as GeodatabaseFeatureTable, ServiceFeatureTable(wc.workersUrl), worker), workers,
            AssignmentTypeStore(tables.getValue(3), ServiceFeatureTable(wc.assignmentTypesUrl)),
            DispatcherStore(tables.getValue(2), ServiceFeatureTable(wc.dispatchersUrl)),
            AppIntegrationStore(tables.getValue(4), ServiceFeatureTable(wc.appIntegrationsUrl)))
        capability.isAutoSyncEnabled = true
        // the assignments layer refreshes (every half minute in the web map): auto sync every minute
        capability.nextSyncIn(50..60)

        Settings.setIsBatteryOptimized(true)
        capability.nextSyncIn(14 * 60..15 * 60)
        // switched off again, the slow cadence stays until the timer is reset (as each sync's end does)
        Settings.setIsBatteryOptimized(false)
        Thread.sleep(100)
        capability.nextSyncIn(14 * 60..15 * 60)
        capability.resetAutoSyncTimer()
        capability.nextSyncIn(50..60)
        // a layer that does not refresh keeps the 15-minute cadence
        assignments.refreshInterval = 0
        capability.resetAutoSyncTimer()
        capability.nextSyncIn(14 * 60..15 * 60)
        capability.cleanUp()
    }
}
