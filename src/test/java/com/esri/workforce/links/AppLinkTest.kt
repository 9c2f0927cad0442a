package com.esri.workforce.links

import android.net.Uri
import com.esri.authentication.UserService
import com.esri.workforce.AppUrlScheme
import com.esri.workforce.R
import com.esri.workforce.links.LinkSteps.alert
import com.esri.workforce.links.LinkSteps.link
import com.esri.workforce.links.LinkSteps.open
import com.esri.workforce.links.LinkSteps.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        LinkSteps.serverFolder(folder)
        UserService.user = null
        open(link("PortalURL=portal.example.com/portal"))
        // the start screen asks for the user of that portal straight away; the app-access check then refuses
        signIn("portal_worker", "portal-worker-pw")
        assertEquals(app.getString(R.string.sign_in_error_permissions), alert().second)
        assertNull(UserService.user)
    }
}
