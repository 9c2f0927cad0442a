/*
 * Drives MainActivity under Robolectric with WorkforceApplication running. It checks that an OAuth
 * redirect is passed on to DefaultOAuthIntentReceiver while other links are not, and that a saved
 * session survives a simulated process restart until signing out clears it. Helpers launch the
 * activity, advance the main looper, read the navigation destination, and imitate a new process by
 * dropping in-memory state and running the application's onCreate again.
 */
package com.esri.workforce

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.navigation.findNavController
import com.esri.agsextensions.load
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.arcgisruntime.security.UserCredential
import com.esri.authentication.SharedPreferencesUserServiceStore
import com.esri.authentication.UserService
import com.esri.workforce.profile.ProfileContainerFragment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Jobs met through MainActivity as the launcher (or the system) starts it, with WorkforceApplication running. */
@RunWith(RobolectricTestRunner::class)
class MainActivityJobsTest {

    /**
     * Cast so that restart can run onCreate again.
     */
    private val app = RuntimeEnvironment.getApplication() as WorkforceApplication

    @Before
    fun device() {
        // The path is relative to the working directory the tests run in.
        System.setProperty("stubs.server", File("../stubs/sample-server").absolutePath)
        // a device gives an empty set of restrictions when none are managed (the shadow's default is null)
        shadowOf(app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager).setApplicationRestrictions(Bundle())
    }

    /**
     * Runs main looper work due in the next 50 ms, so posted navigation and dialog steps finish
     * before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * setup takes the activity through create, start and resume. With no argument the activity
     * starts as it would from the launcher.
     */
    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }

    /**
     * Null when the graph has no current destination.
     */
    private fun destination(activity: MainActivity) = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** A new process: nothing in memory, the application starts again over what was saved. */
    private fun restart() {
        // Only in-memory state is dropped and whatever the session store saved stays, so onCreate
        // below sees it as a fresh process would.
        UserService.user = null
        AuthenticationManager.CredentialCache.clear()
        app.onCreate()
    }

    @Test
    fun theOAuthRedirectIsHandedToTheRedirectReceiver() {
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.oauth_redirect_uri)}://${app.getString(R.string.oauth_redirect_host)}?code=abc"))
        // the system routes the redirect to MainActivity
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(MainActivity::class.java, redirect).setup().get()
        // Each call takes the next intent the activity started, so a started intent is seen only
        // once.
        fun handedOver(): Intent? = shadowOf(activity).nextStartedActivity
        handedOver()!!.let {
            assertEquals(DefaultOAuthIntentReceiver::class.java.name, it.component!!.className)
            assertEquals(redirect.data, it.data)
            // The extra carries only the redirect scheme string, not the whole URI.
            assertEquals(app.getString(R.string.oauth_redirect_uri), it.getStringExtra("redirectUri"))
        }
        // the running activity (single task) gets the redirect again as a new intent
        val running = launch()
        // newIntent delivers the redirect to the activity that is already running instead of
        // building a second one.
        running.newIntent(redirect)
        assertEquals(DefaultOAuthIntentReceiver::class.java.name, shadowOf(running.get()).nextStartedActivity.component!!.className)
        // any other link is not handed over
        running.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://workforce.arcgis.app/?code=abc")))
        // Null means no intent was started after the one taken above.
        assertNull(shadowOf(running.get()).nextStartedActivity)
    }

    @Test
    fun aSessionIsRestoredOnTheNextStartAndSigningOutClearsItForGood() = runBlocking {
        // signed in behind the licence check (the app-access check refuses every user)
        AuthenticationManager.setAuthenticationChallengeHandler {
            // Any authentication challenge while the portal loads is answered with this name and
            // password.
            AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential("portal_worker", "portal-worker-pw"))
        }
        UserService.generateUserFromPortal(Portal("https://portal.example.com/portal", true).apply { load() })

        restart()
        val activity = launch().get()
        assertEquals("portal_worker", UserService.user?.username)
        // The restored user skips the start screen and lands on browsing.
        assertEquals(R.id.browse_nav_fragment, destination(activity))

        // A saved current map and a posted notification give sign-out something to clear.
        Settings.currentMap = "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01"
        val notifications = app.getSystemService(NotificationManager::class.java)
        notifications.notify(7, NotificationCompat.Builder(app, "assignments").setSmallIcon(R.drawable.ic_barcode).build())
        shadowOf(activity).clickMenuItem(R.id.show_profile)
        idle()
        // The profile container is a child of the navigation host, found as the single
        // ProfileContainerFragment among its fragments.
        val profile = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<ProfileContainerFragment>().single()
        // Sign out first asks for confirmation, and only the dialog's positive button goes through
        // with it.
        profile.requireView().findViewById<View>(R.id.sign_out).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.start_nav_fragment, destination(activity))
        assertNull(UserService.user)
        assertEquals("""{"credentials":[]}""", AuthenticationManager.CredentialCache.toJson())
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        // Reading the setting under the signed-out user's identifier shows that their saved map
        // itself was emptied, not just hidden.
        Settings.siloIdentifierProvider = { "portal_worker@portal.example.com_portal" }
        assertEquals("", Settings.currentMap)

        // A second restart shows the cleared session stays cleared: the start screen with its
        // ArcGIS sign-in button comes back.
        restart()
        val next = launch().get()
        assertNull(UserService.user)
        assertEquals(R.id.start_nav_fragment, destination(next))
        assertTrue(next.findViewById<View>(R.id.arcgisSignIn).isShown)
    }
}
