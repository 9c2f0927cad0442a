/*
 * Exercises the start screen's sign-in paths in a bare activity that hosts the main navigation
 * graph. It runs against a copy of the sample server plus one extra portal that reports an old
 * version. setUp points the app's singletons at the application context and clears the signed-in
 * user. openStart then builds the activity and the graph, and the helpers click, read or dismiss
 * dialogs and sheet rows, idling the looper after each step. The three tests cover the online
 * sign-in, typed organisation URLs and a URL supplied by device restrictions; each ends on the
 * permissions error.
 */
package com.esri.workforce

import android.app.Dialog
import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.DefaultAuthenticationChallengeHandler
import com.esri.authentication.SharedPreferencesUserServiceStore
import com.esri.authentication.UserService
import com.esri.utilities.actionsheet.ActionsBottomSheetDialogFragment
import com.esri.utilities.logs.Logger
import com.esri.workforce.testing.await
import com.esri.workforce.testing.idle
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.esri.workforce.testing.signIn
import com.esri.workforce.testing.texts
import com.esri.workforce.testing.views

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var main: NavController

    @Before
    fun setUp() {
        // the sample server plus a portal older than 7.0
        val server = Files.createTempDirectory("server").toFile()
        // The path is relative to the module's working directory. The copy is made for each test,
        // so the portal file added next is written only into the temporary folder.
        File("../stubs/sample-server").copyRecursively(server)
        // apply creates the parent folders first, then writeText writes the portal description;
        // its currentVersion of 6.4 is the value the organisation test expects the version check
        // to refuse.
        File(server, "old.example.com/portal/sharing/rest/portals/self.json").apply { parentFile!!.mkdirs() }
            .writeText("""{"isPortal": true, "id": "old", "currentVersion": "6.4", "portalHostname": "old.example.com/portal"}""")
        // The server folder is passed through a system property, so every request in the test
        // reads the copy made here.
        System.setProperty("stubs.server", server.absolutePath)
        ThumbnailCache.requireContext = { app }
        Settings.requireContext = { app }
        Logger.requireActivity = { app }
        // A fresh user service with no user, so each test starts signed out.
        UserService.setupService("client", "workforce://auth", SharedPreferencesUserServiceStore(app)) { }
        UserService.user = null
        // a device gives an empty set of restrictions when none are managed (the shadow's default is null)
        shadowOf(app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager).setApplicationRestrictions(Bundle())
    }

    /** The start screen as the main graph's first destination; the maps browser is a plain fragment here. */
    private fun openStart() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // The content view is only a frame carrying the nav host id, so the fragment added below
        // fills the whole screen.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        AuthenticationManager.setAuthenticationChallengeHandler(DefaultAuthenticationChallengeHandler(activity))
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
        main = host.navController
        // The browse destination's class is swapped for an empty Fragment, so navigating there
        // shows a plain fragment instead of the maps browser.
        main.graph = main.navInflater.inflate(R.navigation.main_navigation).apply {
            (findNode(R.id.browse_nav_fragment) as FragmentNavigator.Destination).className = Fragment::class.java.name
        }
        // Runs pending main-looper work, so the start destination is created before a test touches
        // its views.
        idle()
    }

    /**
     * Every click is followed by idle, so the dialogs, sheets and navigation it causes are in
     * place when the caller reads them.
     */
    private fun click(id: Int) { activity.findViewById<View>(id).performClick(); idle() }

    /** Title and message of the error dialog the start screen shows. */
    private fun error(): Pair<String, String> {
        // Only an AppCompat alert that is showing and has a message view is accepted, so a sign-in
        // prompt or the URL dialog is not mistaken for the error.
        val dialog = await { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null } }
        // The title is found by walking the decor view for the AppCompat alert title id.
        val title = views(dialog.window!!.decorView).filterIsInstance<TextView>().first { it.id == androidx.appcompat.R.id.alertTitle }
        return title.text.toString() to dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    private fun dismissError() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_NEGATIVE).takeIf { it.visibility == View.VISIBLE }?.performClick()
            ?: (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The rows of the recent-portals sheet. */
    private fun sheetRows(): List<View> {
        // The sheet is found by its fragment tag recentURI; await polls until both the sheet and
        // its list exist.
        val sheet = await { activity.supportFragmentManager.findFragmentByTag("recentURI") as? ActionsBottomSheetDialogFragment }
        val list = await { sheet.dialog?.findViewById<RecyclerView>(R.id.actionList) }
        // The list is measured and laid out by hand, 1000 px wide and at most 2000 px tall, so the
        // RecyclerView creates its row views before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowTitle(row: View) = row.findViewById<TextView>(R.id.titleField).text.toString()

    /**
     * Opens the sheet, picks the new-URL row and fills in the URL dialog; a null url instead
     * checks that OK is disabled for empty input and cancels.
     */
    private fun enterURL(url: String?) {
        click(R.id.enterpriseSignIn)
        sheetRows().first { rowTitle(it) == app.getString(R.string.specify_new_url) }.performClick()
        idle()
        val dialog = await { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing && it.findViewById<View>(R.id.portalUrlInput) != null } }
        val ok = dialog.getButton(Dialog.BUTTON_POSITIVE)
        if (url == null) {
            // nothing typed: OK cannot be pressed
            assertFalse(ok.isEnabled)
            dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick()
        } else {
            dialog.findViewById<EditText>(R.id.portalUrlInput)!!.setText(url)
            ok.performClick()
        }
        idle()
    }

    @Test
    fun signingInToTheCloudPortalRunsTheChecksAndTheLicenceRefusesTheUser() {
        openStart()
        assertEquals(app.getString(R.string.sign_in_online), activity.findViewById<TextView>(R.id.arcgisSignIn).text.toString())

        click(R.id.arcgisSignIn)
        signIn("cloud_worker", "wrong")
        // a wrong password: the prompt asks again and says why
        val again = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The prompt's text gains a line ending with the server's message, which tells this retry
        // apart from the first prompt.
        assertTrue(texts(again.window!!.decorView).any { it.endsWith("\nInvalid username or password.") })
        signIn("cloud_worker", "cloud-worker-pw")
        // the version passes (11.3), the app-access check refuses the user
        assertEquals(app.getString(R.string.sign_in_error_permissions), error().second)
        // The refused user is not kept, and the start screen remains the current destination.
        assertEquals(null, UserService.user)
        assertEquals(R.id.start_nav_fragment, main.currentDestination!!.id)
    }

    @Test
    fun anOrganisationPortalIsTypedCheckedAndRemembered() {
        openStart()
        click(R.id.enterpriseSignIn)
        // With the scan row filtered out, a fresh start lists only the new-URL row, because no
        // portals have been used yet.
        assertEquals(listOf(app.getString(R.string.specify_new_url)), sheetRows().map(::rowTitle).filter { it != app.getString(R.string.scan_code) })
        // The sheet is dismissed so that the first enterURL opens it again from the button.
        activity.supportFragmentManager.findFragmentByTag("recentURI").let { (it as ActionsBottomSheetDialogFragment).dismiss() }
        idle()

        enterURL(null)

        enterURL("old.example.com/portal")
        assertEquals(app.getString(R.string.sign_in_error_portal_version), error().second)
        dismissError()

        // A host that is absent from the copied server gives the connection error, which is
        // checked on both title and message.
        enterURL("nowhere.example.com/portal")
        assertEquals(app.getString(R.string.sign_in_error_connection_error) to app.getString(R.string.sign_in_error_not_responding), error())
        dismissError()

        enterURL("portal.example.com/portal")
        signIn("portal_worker", "portal-worker-pw")
        assertEquals(app.getString(R.string.sign_in_error_permissions), error().second)
        dismissError()

        click(R.id.enterpriseSignIn)
        // The portal that reached sign-in is now the first row, stored with https added to the
        // typed host.
        assertEquals("https://portal.example.com/portal", rowTitle(sheetRows().first()))
    }

    @Test
    fun aManagedDeviceSignsInToItsConfiguredPortal() {
        val restrictions = app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        // The portalURL restriction is set before openStart, so it is already in place when the
        // start screen is created.
        shadowOf(restrictions).setApplicationRestrictions(Bundle().apply { putString("portalURL", "https://portal.example.com/portal") })
        openStart()
        // no choice made: the configured portal asks straight away for the user's name and password
        signIn("portal_worker", "portal-worker-pw")
        assertEquals(app.getString(R.string.sign_in_error_permissions), error().second)
    }
}
