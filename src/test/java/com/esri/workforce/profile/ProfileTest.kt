/*
 * Tests the profile screens under Robolectric on SDK 35 inside a bare AppCompatActivity. These are
 * the profile page, the measurement and directions choices, the battery switch, about,
 * troubleshooting, logs and sign-out. signIn wires Settings, ThumbnailCache and Logger to the
 * application and sets up UserService with a counting cleanup callback. It then loads the portal
 * from the sample server with a fixed credential. openProfile builds a NavHostFragment on the main
 * navigation graph, whose browse and start destinations become plain fragments, and navigates to
 * the profile. container and current dig through the nested navigation hosts to the visible page,
 * and the small helpers click views and drive the latest AlertDialog.
 */
package com.esri.workforce.profile

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.esri.agsextensions.DistanceHelper
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.agsextensions.load
import com.esri.authentication.SharedPreferencesUserServiceStore
import com.esri.authentication.User
import com.esri.authentication.UserService
import com.esri.utilities.logs.Logger
import com.esri.workforce.BuildConfig
import com.esri.workforce.DirectionsProviderOption
import com.esri.workforce.MeasurementUnit
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.ThumbnailCache
import com.esri.workforce.geodeticDistanceString
import com.esri.workforce.validateDirectionsProviderOption
import com.esri.workforce.testing.await
import com.esri.workforce.testing.idle
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.esri.workforce.testing.views

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProfileTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var main: NavController
    /**
     * Counts calls of the cleanup callback passed to UserService.setupService. The sign-out test
     * expects 0 before confirming and 1 after.
     */
    private var cleanups = 0

    @Before
    fun signIn() = runBlocking {
        // The sample-server path is resolved against the test's working directory.
        System.setProperty("stubs.server", File("../stubs/sample-server").absolutePath)
        ThumbnailCache.requireContext = { app }
        Settings.requireContext = { app }
        // Siloed settings are keyed by the signed-in user's silo, so checkNotNull makes reading
        // them with nobody signed in throw.
        Settings.siloIdentifierProvider = { checkNotNull(UserService.user).siloIdentifier }
        Logger.requireActivity = { app }
        UserService.setupService("client", "workforce://auth", SharedPreferencesUserServiceStore(app)) { cleanups++ }
        // Every authentication challenge is answered with the sample worker's credential, so
        // loading the portal needs no prompt.
        AuthenticationManager.setAuthenticationChallengeHandler {
            AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential("portal_worker", "portal-worker-pw"))
        }
        UserService.generateUserFromPortal(Portal("https://portal.example.com/portal", true).apply { load() })
        // Ends the runBlocking block with Unit so signIn returns Unit, as JUnit needs of a @Before
        // method.
        Unit
    }

    /** The maps browser (a plain fragment stands in for it and for the start screen) opens the profile. */
    private fun openProfile(): ProfileFragment {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // The content view takes nav_host_fragment's id so the NavHostFragment can be added into
        // it.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
        main = host.navController
        // The real main graph is inflated, but its browse and start destinations are pointed at
        // the plain Fragment class. The back stack then begins at browse, and only the profile's
        // own fragments are real screens.
        main.graph = main.navInflater.inflate(R.navigation.main_navigation).apply {
            startDestination = R.id.browse_nav_fragment
            listOf(R.id.browse_nav_fragment, R.id.start_nav_fragment).forEach { (findNode(it) as FragmentNavigator.Destination).className = Fragment::class.java.name }
        }
        main.navigate(R.id.action_browse_to_profile)
        idle()
        // idle runs the pending navigation before current reads the visible fragment.
        return current() as ProfileFragment
    }

    /**
     * Finds the profile container among the main host's children; single fails if there is none or
     * more than one.
     */
    private fun container() = controller.get().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        .filterIsInstance<ProfileContainerFragment>().single()

    private fun current(): Fragment {
        val container = container()
        // The container's primary navigation fragment is itself a host, and its own primary
        // navigation fragment is the page now showing.
        return container.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    }

    private fun click(id: Int) { current().requireView().findViewById<View>(id).performClick(); idle() }
    private fun text(id: Int) = current().requireView().findViewById<TextView>(id).text.toString()
    private fun prompt() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Picks the option at `index` in the latest dialog's list, and idle lets the dialog close and
     * the setting update.
     */
    private fun choose(index: Int) { prompt().listView.performItemClick(null, index, index.toLong()); idle() }
    /**
     * Reads the latest dialog's options as strings through its list adapter.
     */
    private fun items() = prompt().listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }
    private fun menu(id: Int) = container().requireView().findViewById<Toolbar>(R.id.profileToolbar).menu.findItem(id)

    @Test
    fun profileShowsTheSignedInUserWithInitialsAndTheSettingsRows() {
        openProfile()
        assertEquals("Pat Portal", text(R.id.name))
        assertEquals("portal_worker", text(R.id.name_subtitle))
        // the sample user has no picture: the initials show in its place
        assertEquals("PP", text(R.id.user_initials))
        assertEquals(View.VISIBLE, current().requireView().findViewById<View>(R.id.user_initials).visibility)
        assertEquals(View.INVISIBLE, current().requireView().findViewById<View>(R.id.profile_picture).visibility)
        // Each of these rows must have a click listener attached.
        listOf(R.id.measurement_settings_group, R.id.directions_settings_group, R.id.log_switch, R.id.logs, R.id.about_workforce, R.id.sign_out)
            .forEach { assertTrue(current().requireView().findViewById<View>(it).hasOnClickListeners()) }
    }

    @Test
    fun theMeasurementChoiceIsKeptAndDistancesFollowIt() {
        // Set before opening so the subtitle and the later distance check start from a known
        // choice.
        Settings.measurementUnit = MeasurementUnit.Automatic
        openProfile()
        click(R.id.measurement_settings_group)
        assertEquals(listOf("Automatic", "US standard", "Metric"), items())
        // Index 1 is US standard, per the options just checked.
        choose(1)
        assertFalse(prompt().isShowing)
        assertEquals(MeasurementUnit.StandardUS, Settings.measurementUnit)
        assertEquals("US standard", text(R.id.measurement_subtitle))

        // 0.05° of the equator: the user's own units are metric, the setting overrides them
        val here = LocationDataSource.Location(Point(0.0, 0.0, SpatialReferences.getWgs84()))
        val east = Point(0.05, 0.0, SpatialReferences.getWgs84())
        // 0.05° along the equator is about 5.57 km. Under US standard that shows as 3.5 mi, and
        // under Automatic, with metric user units, as 5.6 km.
        assertEquals("3.5 mi", DistanceHelper.geodeticDistanceString(app.resources, here, east))
        Settings.measurementUnit = MeasurementUnit.Automatic
        assertEquals("5.6 km", DistanceHelper.geodeticDistanceString(app.resources, here, east))
    }

    @Test
    fun aKeptDirectionsAppThatIsGoneFallsBackToAutomatic() {
        // Registers an app that resolves this view intent, so the profile can offer the Traffic
        // app choice.
        val waze = Intent(Intent.ACTION_VIEW, Uri.parse("waze://"))
        shadowOf(app.packageManager).addResolveInfoForIntent(waze, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.waze"; name = "Waze" } })
        Settings.directionsProviderOption = DirectionsProviderOption.AlwaysAsk
        openProfile()
        assertEquals("Always ask", text(R.id.directions_subtitle))
        click(R.id.directions_settings_group)
        assertEquals(listOf("Automatic", "Always ask", "Traffic app"), items())
        // Index 2, Traffic app, is stored as the option for the registered app.
        choose(2)
        assertEquals(DirectionsProviderOption.Waze, Settings.directionsProviderOption)
        assertEquals("Traffic app", text(R.id.directions_subtitle))

        // uninstalled while the app was in the background
        shadowOf(app.packageManager).removeResolveInfosForIntent(waze, "com.waze")
        // Cycling the activity through pause, stop, restart and resume must make the screen check
        // the kept choice against the installed apps again.
        controller.pause().stop().restart().start().resume()
        idle()
        assertEquals(DirectionsProviderOption.Automatic, Settings.directionsProviderOption)
        assertEquals("Automatic", text(R.id.directions_subtitle))
    }

    @Test
    fun theBatteryOptimisationSwitchIsKept() {
        // Starts from whatever value the setting already holds, so the test works from either
        // state.
        val before = Settings.isBatteryOptimized.value
        openProfile()
        // On the profile page the log_switch id belongs to the battery-optimisation switch; the
        // troubleshooting page reuses that id for logging.
        assertEquals(before, current().requireView().findViewById<CompoundButton>(R.id.log_switch).isChecked)
        click(R.id.log_switch)
        assertEquals(!before, Settings.isBatteryOptimized.value)
        assertEquals(!before, current().requireView().findViewById<CompoundButton>(R.id.log_switch).isChecked)
        click(R.id.log_switch)
        assertEquals(before, Settings.isBatteryOptimized.value)
    }

    @Test
    fun aboutShowsVersionBuildAndYearAndOpensLinksAndFeedback() {
        openProfile()
        click(R.id.about_workforce)
        val about = current() as AboutFragment
        val texts = views(about.requireView()).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.containsAll(listOf(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString())))
        // Some text must hold the current year, read from the clock.
        assertTrue(texts.any { it.contains(Calendar.getInstance().get(Calendar.YEAR).toString()) })

        val started = shadowOf(controller.get())
        click(R.id.learn_more_row)
        // The learn-more row must start a view intent that carries the custom tabs session extra.
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://docs.vendor.example/en/workforce/", it.dataString)
            assertTrue(it.hasExtra("android.support.customtabs.extra.SESSION"))
        }
        click(R.id.provide_feedback_row)
        // Feedback starts an activity whose EXTRA_INTENT is the mail intent, and that intent's
        // body names the version and build.
        val mail = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Version: ${BuildConfig.VERSION_NAME} Build: ${BuildConfig.VERSION_CODE}"))
    }

    @Test
    fun troubleshootingSwitchesLoggingAndTakesOnlyAPositiveMaximum() = runBlocking {
        // Both flags are cleared first, so the switch starts off and the first click must turn
        // both on.
        Settings.isLoggingEnabled = false
        Logger.isLoggingEnabled = false
        // 500 is the value a refused entry must leave in place.
        Settings.setMaxAssignmentsCount(500)
        openProfile()
        click(R.id.logs)
        assertTrue(current() is TroubleshootFragment)
        click(R.id.log_switch)
        assertTrue(Settings.isLoggingEnabled && Logger.isLoggingEnabled)
        click(R.id.log_switch)
        assertFalse(Settings.isLoggingEnabled || Logger.isLoggingEnabled)
        // Logged while logging is off, so the final check expects it was never stored.
        Logger.log("while off", Logger.LogCategory.Sync)

        // The troubleshooting page reuses the measurement_subtitle id inside the
        // maximum-assignments row. Its parent opens the prompt and its second child shows the
        // value.
        val row = current().requireView().findViewById<View>(R.id.measurement_subtitle).parent as ViewGroup
        fun enter(input: String) {
            row.performClick()
            idle()
            prompt().findViewById<EditText>(com.esri.utilities.R.id.text_alert_textinput)!!.setText(input)
            prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        // Zero is not positive, so it is refused and the count stays 500.
        enter("0")
        assertEquals(500, Settings.maxAssignmentsCount.value)
        enter("25")
        assertEquals(25, Settings.maxAssignmentsCount.value)
        assertEquals("25", (row.getChildAt(1) as TextView).text.toString())
        // blank (or a number past Int) means no limit, and the prompt then opens blank
        enter("")
        assertEquals(Int.MAX_VALUE, Settings.maxAssignmentsCount.value)
        assertEquals("No limit", (row.getChildAt(1) as TextView).text.toString())
        row.performClick()
        idle()
        assertEquals("", prompt().findViewById<EditText>(com.esri.utilities.R.id.text_alert_textinput)!!.text.toString())

        assertTrue(Logger.fetchAllLogEntries().none { it.message == "while off" })
    }

    @Test
    fun logsAreListedSearchedSharedAsAFileAndCleared() = runBlocking {
        // Deleting and joining first keeps earlier entries out of the count of two.
        Logger.deleteLogs().join()
        Logger.isLoggingEnabled = true
        Logger.log("sync finished", Logger.LogCategory.Sync)
        Logger.log("fix lost", Logger.LogCategory.GPS)
        // Writing is asynchronous, so await polls until both entries can be fetched.
        await { runBlocking { Logger.fetchAllLogEntries() }.takeIf { it.size == 2 } }
        openProfile()
        click(R.id.logs) // profile: troubleshooting row
        click(R.id.logs) // troubleshooting: logs row
        val list = current().requireView().findViewById<RecyclerView>(R.id.logItems)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as ListAdapter<LogEntry, *>
        await { adapter.currentList.takeIf { it.size == 2 } }
        // An entry's text is the category tag in brackets, a dash, then the message.
        val sync = adapter.currentList.first { it.logData == "[SYNC] - sync finished" }
        assertTrue(sync.time.isNotEmpty())

        (menu(R.id.search).actionView as SearchView).setQuery("SYNC", false)
        await { adapter.currentList.takeIf { it.size == 1 } }
        assertEquals(listOf(sync), adapter.currentList)

        container().requireView().findViewById<Toolbar>(R.id.profileToolbar).menu.performIdentifierAction(R.id.share, 0)
        val chooser = await { shadowOf(controller.get()).nextStartedActivity }
        val file = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file holds only the filtered entry, as one line of time, a colon, the text
        // and a newline.
        assertEquals("${sync.time}: ${sync.logData}\n", app.contentResolver.openInputStream(file)!!.reader().readText())

        container().requireView().findViewById<Toolbar>(R.id.profileToolbar).menu.performIdentifierAction(R.id.clear, 0)
        await { adapter.currentList.takeIf { it.isEmpty() } }
        await { runBlocking { Logger.fetchAllLogEntries() }.takeIf { it.isEmpty() } }
        Unit
    }

    @Test
    fun signingOutAsksFirstThenClearsTheSessionAndLeavesForTheStartScreen() {
        openProfile()
        click(R.id.sign_out)
        // Declining keeps the user signed in and does not call the cleanup callback.
        prompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("portal_worker", UserService.user?.username)
        assertEquals(0, cleanups)

        click(R.id.sign_out)
        prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(UserService.user)
        assertEquals(1, cleanups)
        assertNull(SharedPreferencesUserServiceStore(app).loadLastUser())
        // The credential cache must be emptied down to an empty list.
        assertEquals("""{"credentials":[]}""", AuthenticationManager.CredentialCache.toJson())
        assertEquals(R.id.start_nav_fragment, main.currentDestination?.id)
        // The start destination receives a shouldCheckMDM argument, and it must be false.
        assertFalse(main.currentBackStackEntry!!.arguments!!.getBoolean("shouldCheckMDM"))
    }

    @Test
    fun settingDefaultsInitialsAndDirectionsValidation() {
        // a silo never used before: the siloed settings read their defaults
        Settings.siloIdentifierProvider = { "fresh-silo" }
        assertEquals(MeasurementUnit.Automatic, Settings.measurementUnit)
        assertEquals(DirectionsProviderOption.Automatic, Settings.directionsProviderOption)
        // no navigation app installed: a kept app falls back, the two non-app choices stay
        Settings.directionsProviderOption = DirectionsProviderOption.Google
        // No app resolves any navigation intent in this test, so a kept app choice falls back to
        // Automatic.
        Settings.validateDirectionsProviderOption(app)
        assertEquals(DirectionsProviderOption.Automatic, Settings.directionsProviderOption)
        Settings.directionsProviderOption = DirectionsProviderOption.AlwaysAsk
        Settings.validateDirectionsProviderOption(app)
        assertEquals(DirectionsProviderOption.AlwaysAsk, Settings.directionsProviderOption)

        // A three-word name gives AL from its first and last words, and one word gives its first
        // letter. A blank name gives ?.
        val initials = listOf("Ada King Lovelace", "Ada", "").map {
            UserService.user = User(it, "ada", "fresh-silo", "https://portal.example.com/portal", null, null, null, "")
            ProfileViewModel(app).userInitial
        }
        UserService.user = null
        // The fourth value, read with no user signed in, is also ?.
        assertEquals(listOf("AL", "A", "?", "?"), initials + ProfileViewModel(app).userInitial)
    }
}
