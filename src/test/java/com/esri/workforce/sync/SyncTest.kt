/*
 * Robolectric tests that drive the sync of the launched app through its sync panel, its auto-sync
 * timer, the process lifecycle, the background sync work and the new-assignment notifications.
 * Before each test the session is restored, the app is launched and the test waits for the sync
 * the map screen runs as it opens. Tests change the server through the SyncSteps helpers, which
 * run ArcGIS calls on a background thread while the main looper keeps going. Each test then starts
 * a sync and checks the shared WorkforceCapability, the server rows and the views. Server changes
 * are made before the sync they should reach.
 */
package com.esri.workforce.sync

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.foreground.SystemForegroundService
import com.esri.agsextensions.updateFeature
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.authentication.UserService
import com.esri.workforce.workforce.currentWorkForceCapability
import com.esri.workforce.AssignmentDetailsFragment
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.WorkforceNotification
import com.esri.workforce.links.LinkSteps
import com.esri.workforce.links.LinkSteps.alert
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.SyncError
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.models.Worker
import com.esri.workforce.sync.SyncSteps.capability
import com.esri.workforce.sync.SyncSteps.dispatch
import com.esri.workforce.sync.SyncSteps.openSyncPanel
import com.esri.workforce.sync.SyncSteps.process
import com.esri.workforce.sync.SyncSteps.offMain
import com.esri.workforce.sync.SyncSteps.serverRows
import com.esri.workforce.sync.SyncSteps.status
import com.esri.workforce.sync.SyncSteps.deleteOnServer
import com.esri.workforce.sync.SyncSteps.workOrders
import com.esri.workforce.testing.ProjectOnDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * JUnit makes this folder fresh before each test and deletes it after, so the server files
     * built in it do not carry over between tests.
     */
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The folder tree the tests rename or delete files under, to take the portal item or the
     * service's replicas away.
     */
    private lateinit var server: File
    private lateinit var launched: ProjectOnDevice.Launched

    /**
     * Runs before each test; the settings below are written before launch because the app reads
     * them as the map screen opens.
     */
    @Before
    fun projectOpen() {
        server = ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        ProjectOnDevice.downloadMap()
        ProjectOnDevice.online(true)
        // battery optimisation on: auto-sync every 15 minutes (not every minute, as the project's refreshing layer asks)
        Settings.setIsBatteryOptimized(true)
        // the map's sync state is kept in settings that outlive a test on this host: start with none
        Settings.setLastSyncTimestamp(ProjectOnDevice.MAP_ID, java.util.Date(0))
        // Auto-sync is on for this map, so the panel shows a countdown and the last test can turn
        // it off.
        Settings.setAutoSyncEnabled(ProjectOnDevice.MAP_ID, true)
        launched = ProjectOnDevice.launch()
        // The capability getter in SyncSteps throws while it is null, so nothing reads it before
        // this wait.
        launched.await { UserService.user?.currentWorkForceCapability }
        // the map screen syncs once as it opens
        launched.await { capability.lastSyncTimestamp?.takeIf { it.time > 0 && !capability.isSyncing } }
    }

    /**
     * Battery optimisation is a setting that outlives the test, so it is put back off here.
     */
    @After
    fun finish() {
        Settings.setIsBatteryOptimized(false)
        LinkSteps.finish()
    }

    /**
     * Runs action, then waits until the capability holds a new sync timestamp and no sync is
     * running, so the asserts after it see a finished sync.
     */
    private fun syncedAfter(action: () -> Unit) {
        val before = capability.lastSyncTimestamp
        Thread.sleep(1100) // the timestamp is kept to the second
        action()
        // Checking isSyncing as well keeps a timestamp written while a sync is still running from
        // ending the wait.
        launched.await { capability.lastSyncTimestamp?.takeIf { it != before && !capability.isSyncing } }
        // Lets the launched app handle what it posted back to the main thread, so view model
        // values are current.
        launched.idle()
    }

    @Test
    fun syncNowSendsTheDeviceStatusAndBringsTheServerAssignment() {
        val (panel, model) = launched.openSyncPanel()
        val view = panel.requireView()
        assertEquals(app.getString(R.string.sync_now_title), view.findViewById<TextView>(R.id.actionPrimaryText).text.toString())
        // Battery optimisation was turned on in setup, so the countdown reads 15 minutes.
        assertEquals(app.resources.getQuantityString(R.plurals.sync_time_until_next, 15, 15), model.syncInfoViewModel.autoSyncStatus.value)

        // without a connection the panel says it cannot sync
        ProjectOnDevice.online(false)
        // Tapped while offline, so the alert below is shown in place of a sync.
        view.findViewById<android.view.View>(R.id.actionButton).performClick()
        assertEquals(app.getString(R.string.unable_to_sync_title) to app.getString(R.string.no_internet_connection), alert())
        // The alert is answered here; the end of the test checks that it does not come back.
        LinkSteps.shown!!.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick()
        ProjectOnDevice.online(true)

        // the worker starts WO-101 on the device; the dispatcher gives them WO-104 on the server
        val wo101 = capability.assignmentStore.assignments.first { it.workOrderID == "WO-101" }
        // setStatus runs through offMain, off the main thread, while the main looper keeps
        // turning.
        launched.offMain { wo101.setStatus(Assignment.Status.Started) }
        model.updateEditedAssignments()
        // The panel lists edited assignments only after updateEditedAssignments, so the list is
        // awaited until it is not empty.
        val edited = launched.await { model.editedAssignments.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("WO-101"), edited.map { it.assignment.workOrderID })
        launched.offMain {
            val table = SyncSteps.serverAssignments()
            // OBJECTID 4 is the server row that becomes WO-104 on the device once its workerid is
            // the worker's.
            val wo104 = table.queryFeaturesAsync(QueryParameters().apply { whereClause = "OBJECTID = 4" }).get().single()
            wo104.attributes["workerid"] = SyncSteps.WORKER
            table.updateFeature(wo104)
        }

        syncedAfter { view.findViewById<android.view.View>(R.id.actionButton).performClick() }
        // The Started status set on WO-101 reaches OBJECTID 1 on the server as status 2.
        assertEquals(2, launched.serverRows("OBJECTID = 1").single().status())
        // workOrders() sorts, so the list order does not depend on the store.
        assertEquals(listOf("WO-101", "WO-102", "WO-104"), workOrders())
        assertTrue(model.actionButtonSecondaryText.value!!.startsWith(" · "))
        assertNull(capability.lastSyncError)

        // tapping an edited assignment opens it; back on the panel, the alert answered before stays closed
        edited.single().selectAssignment()
        // Opening an edited assignment replaces the panel in the sheet with its details; popping
        // the back stack brings the panel back.
        launched.await { launched.sheetFragment as? AssignmentDetailsFragment }.findNavController().popBackStack()
        launched.await { (launched.sheetFragment as? SyncFragment)?.view }
        launched.idle()
        // After the panel comes back, no dialog may be showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun aSyncWhoseMapCannotLoadEndsAndTheNextSyncGoesAhead() {
        // the project's map, opened from its portal item, which the portal does not give out for now
        val item = File(server, "portal.example.com/portal/sharing/rest/content/items/${ProjectOnDevice.MAP_ID}.json")
        // Renaming the item's JSON makes the portal item unreadable until away is renamed back.
        val away = item.resolveSibling("away.json").also { item.renameTo(it) }
        // A second capability that shares the current stores and layers, but whose map is loaded
        // from the now missing portal item.
        val project = with(capability) {
            WorkforceCapability(app, workforceConfiguration, ArcGISMap(PortalItem(UserService.user!!.portal, ProjectOnDevice.MAP_ID)),
                assignmentStore, assignmentsLayer, workerStore, workersLayer, assignmentTypesStore, dispatcherStore, integrationsStore)
        }
        try {
            // its sync job fails without a result
            launched.offMain { project.sync(true, false) }
            // The failed sync must still clear the syncing flag, or the next sync below could not
            // run.
            assertFalse(project.isSyncing)
            // once the item is back, the next sync runs to the end
            away.renameTo(item)
            // The second sync has to move the timestamp past the value held now.
            val before = project.lastSyncTimestamp!!
            Thread.sleep(1100) // the timestamp is kept to the second
            launched.offMain { project.sync(true, false) }
            assertTrue(project.lastSyncTimestamp!! > before)
            assertNull(project.lastSyncError)
        } finally {
            // In finally, so the extra capability is cleaned up even when an assertion fails.
            project.cleanUp()
        }
    }

    @Test
    fun aReplicaTheServerNoLongerKnowsIsListedUnderShowErrorsWithAReportToShare() {
        val (_, model) = launched.openSyncPanel()
        // the service no longer knows the worker's replica: each layer of it reports that
        File(server, "portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer/replicas").deleteRecursively()
        syncedAfter { model.syncNow() }
        launched.await { model.syncInfoViewModel.lastSyncError.value }
        model.syncInfoViewModel.showSyncErrors()
        // The error message names the sync id of the local geodatabase.
        val syncId = capability.assignmentStore.localFeatureTable.geodatabase.syncId
        assertEquals(app.getString(R.string.sync_errors_dialog_title) to app.getString(R.string.sync_error_replica_not_found, syncId.toString()), alert())
        // The negative button of the errors dialog shares the report.
        LinkSteps.shown!!.getButton(android.app.Dialog.BUTTON_NEGATIVE).performClick()
        launched.idle()
        // The share goes out as a chooser whose EXTRA_INTENT holds the plain-text report.
        val share = shadowOf(launched.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.getString(R.string.sync_failed_header_title)))
    }

    @Test
    fun anEditTheServerCannotTakeIsReportedUnderItsLayer() {
        val wo102 = capability.assignmentStore.assignments.first { it.workOrderID == "WO-102" }
        // Deleting OBJECTID 2 on the server before WO-102 is edited locally leaves the server
        // unable to take that edit.
        launched.deleteOnServer("OBJECTID = 2")
        launched.offMain { wo102.setStatus(Assignment.Status.Completed) }
        launched.offMain { capability.sync(true, false) }
        // The cast fails the test unless the sync ended with feature errors; exactly one table is
        // expected to hold them.
        val tables = (capability.lastSyncError as SyncError.FeatureErrors).errors.toList()
        assertEquals(1, tables.size)
        val (_, model) = launched.openSyncPanel()
        val report = model.getSyncErrorReport()
        assertTrue(report, report.contains(app.getString(R.string.layer_errors_section_header, tables[0].tableName)))
        // The report names the rejected row by its feature id, 2.
        assertTrue(report, report.contains("(fid 2): "))
    }

    @Test
    fun autoSyncIntervalIsBroughtForwardByAnEditPausedOfflineAndOffWhenTurnedOff() {
        // 15 minutes is 900 seconds; a few seconds have passed since the opening sync, hence 890
        // to 900.
        assertTrue(capability.timeUntilNextSync in 890..900)
        // a local edit brings the next sync forward to a minute
        launched.offMain { capability.workerStore.currentWorker!!.setStatus(Worker.Status.OnBreak) }
        launched.await { capability.isQuickenedAutoSync.takeIf { it } }
        // After a local edit the next sync is at most a minute away.
        assertTrue(capability.timeUntilNextSync in 1..60)
        // no connection: the timer stops until it comes back
        val manager = app.getSystemService(android.net.ConnectivityManager::class.java)
        val network = manager.activeNetwork!!
        // Every registered network callback is told the network is lost, so the timer drops to 0
        // until onAvailable.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        launched.await { capability.timeUntilNextSync.takeIf { it == 0 } }
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
        launched.await { capability.timeUntilNextSync.takeIf { it > 0 } }

        // optimisation off: from the next sync on, the project's refreshing assignments layer sets a minute
        Settings.setIsBatteryOptimized(false)
        // The setting takes effect from the next sync, so one is run here before the interval is
        // checked.
        launched.offMain { capability.sync(true, false) }
        // A finished sync ends the quickened interval, so the one-minute interval now comes from
        // the layer.
        assertFalse(capability.isQuickenedAutoSync)
        assertTrue(capability.timeUntilNextSync in 1..60)

        // off: no timer
        val (_, model) = launched.openSyncPanel()
        // Auto-sync was on from setup, so the toggle turns it off.
        model.syncInfoViewModel.toggleAutoSync()
        launched.await { model.syncInfoViewModel.autoSyncStatus.value?.takeIf { it == app.getString(R.string.auto_sync_off) } }
        assertEquals(0, capability.timeUntilNextSync)
    }

    @Test
    fun duringASyncTheButtonCancelsIt() = cancelledByTheButton { it.performClick() }

    @Test
    fun theButtonAlsoCancelsASyncThePanelDidNotStart() = cancelledByTheButton {
        UserService.user!!.scope.launch { capability.sync(true, false) }
    }

    /**
     * Shared body of the cancel tests; startSync gets the panel's action button and starts a sync
     * in its own way.
     */
    private fun cancelledByTheButton(startSync: (android.view.View) -> Unit) {
        val (panel, model) = launched.openSyncPanel()
        val button = panel.requireView().findViewById<android.view.View>(R.id.actionButton)
        // One new assignment on the server: a sync that ran to the end would bring in a third work
        // order.
        launched.dispatch(1, 2)
        // a long sync: its job waits on the map, held busy here, until the button was tapped
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // The holder thread locks capability.map until release, so the sync job blocks when it
        // synchronizes on the map.
        val holder = thread { synchronized(capability.map) { held.countDown(); release.await(30, TimeUnit.SECONDS) } }
        // Waits until the lock is held, so the sync cannot take the map first.
        held.await()
        startSync(button)
        // Waits for a blocked thread with OfflineMapSyncJob on its stack, which shows the job has
        // started and is stuck on the map.
        launched.await { Thread.getAllStackTraces().keys.find { t -> t.state == Thread.State.BLOCKED && t.stackTrace.any { it.className.endsWith("OfflineMapSyncJob") } } }
        launched.await { model.actionButtonPrimaryText.value?.takeIf { it == app.getString(R.string.cancel_sync_title) } }
        // Tapped while the job is still blocked, so the tap is a cancel.
        button.performClick()
        // Only after the cancel is the map released and the holder thread joined.
        release.countDown()
        holder.join()
        launched.await { model.actionButtonPrimaryText.value?.takeIf { it == app.getString(R.string.sync_now_title) && !capability.isSyncing } }
        // cancelled: no error, and the assignment dispatched on the server is not brought in
        assertNull(capability.lastSyncError)
        // WO-103 from the server dispatch is absent, showing the cancelled sync brought nothing
        // in.
        assertEquals(listOf("WO-101", "WO-102"), workOrders())
    }

    @Test
    fun leavingTheAppWhileWorkingSyncsAndRunsTheBackgroundSyncWithItsNotification() {
        val wo101 = capability.assignmentStore.assignments.first { it.workOrderID == "WO-101" }
        launched.offMain { wo101.setStatus(Assignment.Status.Started) }
        // The process is started first, so the ON_STOP below is leaving the foreground.
        process(Lifecycle.Event.ON_START)
        // leaving the app sends the edit made on the device
        syncedAfter { process(Lifecycle.Event.ON_STOP) }
        assertEquals(2, launched.serverRows("OBJECTID = 1").single().status())
        // Leaving the app also marks the user as syncing in the background.
        assertTrue(UserService.user!!.isSyncingInBackground.value)

        // the queued background sync runs in the app and asks for the foreground with its notification
        val work = WorkManager.getInstance(app)
        // The unique sync work is awaited until it is running.
        launched.await { work.getWorkInfosForUniqueWork(SyncWorker.WorkId).get().singleOrNull()?.takeIf { it.state == WorkInfo.State.RUNNING } }
        // the host starts no services: the one asked for gets the intents here
        val service = Robolectric.buildService(SystemForegroundService::class.java).create().get()
        val shown = launched.await {
            // Each started-service intent is passed to onStartCommand (flags 0, start id 1) until
            // the service has a foreground notification.
            shadowOf(app).nextStartedService?.let { service.onStartCommand(it, 0, 1) }
            shadowOf(service).lastForegroundNotification
        }
        assertEquals(app.getString(R.string.notifications_background_sync_title), shown.extras.getString(android.app.Notification.EXTRA_TITLE))

        // back in the app the background sync ends
        process(Lifecycle.Event.ON_START)
        // Coming back to the app clears the background flag at once; the work then ends as
        // SUCCEEDED.
        assertFalse(UserService.user!!.isSyncingInBackground.value)
        launched.await { work.getWorkInfosForUniqueWork(SyncWorker.WorkId).get().single().state.takeIf { it == WorkInfo.State.SUCCEEDED } }
    }

    @Test
    fun newAssignmentsPostNotificationsGroupedByPriorityThatOpenTheAssignment() {
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        // Two routine assignments at priority 1 and one critical at priority 4, so 3 notifications
        // after the sync.
        val routine = launched.dispatch(2, 1)
        val critical = launched.dispatch(1, 4).single()
        launched.offMain { capability.sync(true, false) }
        assertEquals(3, notifications.allNotifications.size)
        val criticalChannel = WorkforceNotification.IndividualCriticalNewAssignemnt.getChannelId(app)
        // Of all notifications, exactly one is not on the noncritical channel, and it is on the
        // critical one.
        assertEquals(listOf(criticalChannel), notifications.allNotifications.map { it.channelId }.filter { it != WorkforceNotification.IndividualNoncriticalNewAssignemnt.getChannelId(app) })

        // eleven at once collapse into one; an assignment taken away loses its notification
        launched.dispatch(11, 2)
        // Server GlobalIDs are matched as upper-case UUIDs in braces.
        launched.deleteOnServer("GlobalID = '{${routine[0].toString().uppercase()}}'")
        launched.offMain { capability.sync(true, false) }
        // 2 routine minus the deleted one leaves 1, plus the critical one, plus one grouped
        // notification for the 11: 3.
        assertEquals(3, notifications.allNotifications.size)
        assertTrue(notifications.allNotifications.any { it.extras.getString(android.app.Notification.EXTRA_TITLE) ==
            app.getString(R.string.notifications_multiple_noncritical_title_format).format(11) })

        // tapping the critical one opens it
        val tap = notifications.getNotification(critical.toString(), 10).contentIntent
        // The tap's intent is handed to the running activity as a new intent, which opens the
        // assignment's details.
        launched.controller.newIntent(shadowOf(tap).savedIntent)
        val details = launched.await { launched.sheetFragment as? AssignmentDetailsFragment }
        assertFalse(details.isDetached)
    }
}
