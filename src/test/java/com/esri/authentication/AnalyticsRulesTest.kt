/*
 * Checks that analytics events reach the service only while a user is signed in to a portal that
 * allows analytics, and checks the user info and user id the events carry. Two portals are served
 * from files, one refusing analytics and one allowing it. Signing out afterwards stops recording
 * and clears the user id and info.
 */
package com.esri.authentication

import com.esri.agsextensions.load
import com.esri.analytics.AnalyticsManager
import com.esri.analytics.AnalyticsService
import com.esri.analytics.UserAnalyticInfo
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.utilities.extensions.sha256
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AnalyticsRulesTest {
    /**
     * Collects each tracked event as its category and action joined by a colon, paired with the
     * user info it came with; upload does nothing.
     */
    private class Recorder : AnalyticsService {
        override var userId = ""
        val events = mutableListOf<Pair<String, UserAnalyticInfo?>>()
        override fun track(category: String, action: String, name: String?, value: Float?, userAnalyticInfo: UserAnalyticInfo?) {
            events += "$category: $action" to userAnalyticInfo
        }
        override fun upload() {}
    }

    /** A portal host in a server folder: its self description, subscription and one user "ana". */
    private fun portalHost(server: java.io.File, host: String, eueiEnabled: Boolean) {
        // Files follow the portal's REST paths under the host folder, so loading the portal and
        // its user reads them.
        val rest = server.resolve("$host/sharing/rest").apply { resolve("portals/self").mkdirs(); resolve("community/users").mkdirs() }
        rest.resolve("portals/self.json").writeText("""{"id":"Org-$host","name":"$host","eueiEnabled":$eueiEnabled}""")
        rest.resolve("portals/self/subscriptionInfo.json").writeText("""{"type":"In House"}""")
        rest.resolve("community/users/ana.json").writeText("""{"username":"ana","fullName":"Ana","password":"pw"}""")
    }

    /**
     * Loads the portal, makes the signed-in user from it and tracks the sign-in event, which is
     * where recording either starts or stays off.
     */
    private suspend fun signIn(host: String): Portal {
        val portal = Portal("https://$host", true).apply { load() }
        UserService.generateUserFromPortal(portal)
        AnalyticsEvents.PortalSignedIn(portal).track()
        return portal
    }

    @Test
    fun eventsAreRecordedOnlyWhileSignedInToAPortalThatAllowsAnalytics() = runBlocking {
        val server = Files.createTempDirectory("server").toFile()
        portalHost(server, "open.example.com", eueiEnabled = true)
        portalHost(server, "closed.example.com", eueiEnabled = false)
        System.setProperty("stubs.server", server.absolutePath)
        // Every credential challenge is answered with the user name and password written in the
        // host files.
        AuthenticationManager.setAuthenticationChallengeHandler {
            AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential("ana", "pw"))
        }
        val recorder = Recorder()
        AnalyticsManager.service = recorder
        // Recording starts off, so any event that gets through shows that the sign-in turned it
        // on.
        AnalyticsManager.shouldAllowAnalytics = false
        UserService.setupService("client", "workforce://auth", SharedPreferencesUserServiceStore(RuntimeEnvironment.getApplication())) {}

        AnalyticsManager.track("Sign In", "before sign-in")
        signIn("closed.example.com")
        UserService.signOut()
        // Neither the event before sign-in nor the sign-in to the portal with eueiEnabled false is
        // recorded.
        assertEquals(emptyList<Any>(), recorder.events)

        signIn("open.example.com")
        val info = UserAnalyticInfo("ana", "open.example.com", "Org-open.example.com", "In House")
        // One sign-in gives these three events, each carrying the user name, host, organization id
        // and subscription type.
        assertEquals(listOf("Sign In: ArcGIS Online", "Sign In: User Level 2", "Organization: open.example.com").map { it to info },
            recorder.events)
        // The user id joins the organization id, the host and the sha256 of the user name with
        // bars.
        assertEquals("Org-open.example.com|open.example.com|${"ana".sha256}", recorder.userId)

        UserService.signOut()
        AnalyticsManager.track("Sign In", "after sign-out")
        // Still three, because the event after sign-out is dropped.
        assertEquals(3, recorder.events.size)
        assertEquals("" to null, recorder.userId to AnalyticsManager.userAnalyticsInfo)
        assertNull(UserService.user)
    }
}
