package com.esri.workforce.links

import android.net.Uri
import com.esri.authentication.UserService
import com.esri.workforce.AppUrlScheme
import com.esri.workforce.R
import com.esri.workforce.links.LinkSteps.alert
import com.esri.workforce.links.LinkSteps.link
import com.esri.workforce.models.Assignment
import com.esri.workforce.links.LinkSteps.open
import com.esri.workforce.testing.signIn
import com.esri.workforce.testing.views
import android.app.Dialog
import com.esri.workforce.AssignmentDetailsFragment
import com.esri.workforce.MapDownloadException
import com.esri.workforce.Settings
import com.esri.workforce.assignmentList.AssignmentListFragment
import com.esri.workforce.sync.SyncSteps
import com.esri.workforce.sync.SyncSteps.offMain
import com.esri.workforce.sync.SyncSteps.openSyncPanel
import com.esri.workforce.sync.SyncSteps.serverRows
import com.esri.workforce.sync.SyncSteps.status
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.workforce.currentWorkForceCapability
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLinkTest {
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun finish() = LinkSteps.finish()

    @Test
    fun linkNamesMatchInAnyCaseAndBadValuesAreDropped() {
        AppUrlScheme.parse(Uri.parse("arcgis-workforce://?PORTALURL=portal.example.com/portal&mapid=m1&AssignmentID=a1&assignmentstatus=two&showassignmentslist=TRUE&other=x"))
        assertEquals("portal.example.com/portal", AppUrlScheme.portalUrl)
        assertEquals("m1" to "a1", AppUrlScheme.mapId to AppUrlScheme.assignmentId)
        assertNull(AppUrlScheme.assignmentStatus)
        assertTrue(AppUrlScheme.showAssignmentsList)

        // a later link resets what it does not name
        AppUrlScheme.parse(Uri.parse("https://workforce.arcgis.app?AssignmentStatus=2&showAssignmentsList=yes"))
        assertEquals(2, AppUrlScheme.assignmentStatus)
        assertNull(AppUrlScheme.portalUrl ?: AppUrlScheme.mapId ?: AppUrlScheme.assignmentId)
        assertFalse(AppUrlScheme.showAssignmentsList)
        assertFalse(AppUrlScheme.isPresentAndValid)
    }

    @Test
    fun portalLinkWithNobodySignedInSignsInToThatPortal() {
        ProjectOnDevice.serverFolder(folder)
        UserService.user = null
        open(link("PortalURL=portal.example.com/portal"))
        // the start screen asks for the user of that portal straight away; the app-access check then refuses
        signIn("portal_worker", "portal-worker-pw")
        assertEquals(app.getString(R.string.sign_in_error_permissions), alert().second)
        assertNull(UserService.user)

        // a portal that does not answer: the start screen's connection alert (Uri.parse never fails, so
        // openAppLink's invalid-URL alert cannot show)
        open(link("portalUrl=portal.nowhere.example"))
        assertEquals(app.getString(R.string.sign_in_error_connection_error) to app.getString(R.string.sign_in_error_not_responding),
            alert(not = LinkSteps.shown))
    }

    private val ownMap = ProjectOnDevice.MAP_ID
    private val wo101 = "6F1B1C2D-0000-4000-8000-000000000001"
    @Test
    fun portalLinkOfAnotherPortalAsksToSignOutThenStartsAgainOnTheLink() {
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        val intent = link("portalUrl=https://www.arcgis.com")
        val launched = open(intent)
        val activity = launched.activity
        alert(title = app.getString(R.string.signout_title))
        LinkSteps.shown!!.getButton(Dialog.BUTTON_POSITIVE).performClick()
        launched.idle()
        assertNull(UserService.user)
        assertTrue(activity.isFinishing)
        assertEquals(intent.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun mapLinkDownloadsAMapNotOnTheDeviceAlertsForNoMapAndOpensTheOneOnTheDevice() {
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        // not on the device: the download starts and meets the licence check
        val launched = open(link("mapId=$ownMap"))
        assertEquals(MapDownloadException.InvalidUserLicense().errorDescription(app.resources), alert().second)
        val failed = LinkSteps.shown
        // no such map
        open(link("mapId=0000"))
        assertEquals(app.getString(R.string.map_not_found_alert_title) to app.getString(R.string.map_not_found_alert_message), alert(not = failed))

        ProjectOnDevice.downloadMap()
        val onDevice = open(link("mapId=$ownMap"))
        onDevice.await { onDevice.nav.currentDestination?.takeIf { it.id == R.id.mainFragment } }
        assertEquals(ownMap, Settings.currentMap)
    }

    @Test
    fun assignmentLinkOpensItsDetailsAppliesItsStatusAndAlertsForOneNotOnTheDevice() {
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        ProjectOnDevice.downloadMap()
        // the link that starts the app opens the assignment's details and applies its status as a chosen one is,
        // while the map screen's opening sync runs: the status stays on the device and reaches the server at the next sync
        val launched = open(link("mapId=$ownMap&assignmentId=$wo101&assignmentStatus=2"))
        var shown = launched.await { launched.sheetFragment as? AssignmentDetailsFragment }
        val capability = launched.await { UserService.user?.currentWorkForceCapability }
        launched.await { capability.lastSyncTimestamp?.takeIf { !capability.isSyncing } }
        // the screen takes the store's model of the assignment after the sync: Started
        launched.await { shown.viewModel.assignment.value?.takeIf { it === capability.assignmentStore.assignments.find { a -> a == it } && it.getStatus() == Assignment.Status.Started } }
        launched.offMain { capability.sync(false, false) }
        assertEquals(2, launched.serverRows("OBJECTID = 1").single().status())

        fun details(workOrder: String) = launched.await {
            (launched.sheetFragment as? AssignmentDetailsFragment)?.takeIf { it !== shown && it.viewModel.assignment.value?.workOrderID == workOrder }
        }.also { shown = it }
        // a status no assignment has reads as Unassigned, which a status request leaves alone (no alert: the code's
        // invalid-status alert waits for an exception that Status.init never throws)
        launched.controller.newIntent(link("mapId=$ownMap&assignmentId=6F1B1C2D-0000-4000-8000-000000000002&assignmentStatus=9"))
        assertEquals(Assignment.Status.Started, details("WO-102").viewModel.assignment.value!!.getStatus())
        val invalidTitle = app.getString(R.string.assignment_status_invalid_alert_title)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && views(it.window!!.decorView).any { v -> (v as? android.widget.TextView)?.text?.toString() == invalidTitle } })

        // an assignment the worker does not have (the second worker's)
        launched.controller.newIntent(link("mapId=$ownMap&assignmentId=6F1B1C2D-0000-4000-8000-000000000004"))
        assertEquals(app.getString(R.string.assignment_not_found_alert_title), alert().first)
        // an id that is no assignment id at all
        launched.controller.newIntent(link("mapId=$ownMap&assignmentId=not-a-uuid"))
        assertEquals(app.getString(R.string.assignment_not_found_alert_title), alert(not = LinkSteps.shown).first)
        assertNull(AppUrlScheme.assignmentId)
    }

    @Test
    fun listLinkReachingTheRunningAppShowsTheAssignmentList() {
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        ProjectOnDevice.downloadMap()
        val launched = ProjectOnDevice.launch()
        launched.openSyncPanel()
        launched.controller.newIntent(link("mapId=$ownMap&showAssignmentsList=true"))
        launched.await { launched.sheetFragment as? AssignmentListFragment }
    }
}
