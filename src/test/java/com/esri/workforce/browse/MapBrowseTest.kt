package com.esri.workforce.browse

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.ViewModelProvider
import com.esri.agsextensions.load
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.authentication.AuthChallengeHandlerChain
import com.esri.arcgisruntime.security.AuthenticationManager
import org.json.JSONObject
import com.esri.workforce.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import com.esri.workforce.testing.ProjectOnDevice.MAP_ID
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.esri.authentication.UserService
import com.esri.workforce.MainFragment
import com.esri.workforce.R
import com.esri.workforce.models.Worker
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.workforce.currentWorkForceCapability
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.esri.workforce.testing.signIn

@RunWith(RobolectricTestRunner::class)
class MapBrowseTest {
    @get:Rule val folder = TemporaryFolder()

    private lateinit var server: File
    private val items get() = server.resolve("portal.example.com/portal/sharing/rest/content/items")
    private val replicas get() = server.resolve("portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer/replicas")

    @Before
    fun signedInWorker() {
        server = ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
    }

    /** Shares another project map with the worker's group. */
    private fun addMap(number: Int, title: String) = items.resolve("5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c0$number.json").writeText(
        items.resolve("$MAP_ID.json").readText().replace(MAP_ID, "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c0$number").replace("Sample Field Project", title))

    private fun list(app: ProjectOnDevice.Launched) = app.await { (app.fragment as? MapBrowseFragment)?.view?.findViewById<RecyclerView>(R.id.map_list) }

    /** The headers and map titles the browser lists. */
    private fun rows(app: ProjectOnDevice.Launched): List<String> {
        app.idle()
        return (list(app).adapter as ListAdapter<*, *>).currentList.map { (it as? HeaderViewModel)?.title ?: (it as MapItemViewModel).title }
    }

    private fun row(app: ProjectOnDevice.Launched, title: String): View = list(app).let { list ->
        (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.titleTextView)?.text == title }
    }

    /** Taps the map's accessory (or the map) and picks [action] from the menu that opens. */
    private fun choose(app: ProjectOnDevice.Launched, title: String, action: String, accessory: Boolean = true) {
        row(app, title).let { if (accessory) it.findViewById<View>(R.id.accessoryButton) else it }.performClick()
        app.idle()
        val popup = MapBrowseFragment::class.java.getDeclaredField("actionsPopupMenu").apply { isAccessible = true }.get(app.fragment) as PopupMenu
        val menu = popup.menu
        menu.performIdentifierAction((0 until menu.size()).map(menu::getItem).first { it.title == action }.itemId, 0)
        app.idle()
    }

    private fun dialog(app: ProjectOnDevice.Launched, title: String) = app.await {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title }
    }
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @After
    fun closeApp() = ProjectOnDevice.finish()

    @Test
    fun theDownloadedMapIsListedOnDeviceAndOpensTheMapScreen() {
        ProjectOnDevice.downloadMap()
        val app = ProjectOnDevice.launch(openMap = false)
        val list = app.await { (app.fragment as? MapBrowseFragment)?.view?.findViewById<RecyclerView>(R.id.map_list)?.takeIf { it.childCount > 0 } }
        fun text(row: Int) = list.getChildAt(row).let { it.findViewById<TextView>(R.id.titleTextView) ?: it as TextView }.text.toString()
        app.idle()
        assertEquals(listOf(app.activity.getString(R.string.on_device_title), "Sample Field Project"), (0 until list.childCount).map(::text))
        list.getChildAt(1).performClick()
        app.await { app.fragment as? MainFragment }
        val project = app.await { UserService.user?.currentWorkForceCapability }
        assertEquals("Sample Field Project", project.title)
    }

    @Test
    fun aRestoredSessionStartsInTheBrowserWithTheGroupsMapsAndPullToRefreshReloadsThem() {
        addMap(3, "Second Project")
        val app = ProjectOnDevice.launch(openMap = false)
        app.await { rows(app).takeIf { it.size == 3 } }
        assertEquals(R.id.browse_nav_fragment, app.nav.currentDestination?.id)
        assertEquals("Other maps", rows(app)[0])
        assertEquals(listOf("Sample Field Project", "Second Project"), rows(app).drop(1).sorted())
        assertTrue(row(app, "Second Project").findViewById<TextView>(R.id.subTitleTextView).text.isNotBlank())

        // shared meanwhile: one with the worker's group, one with another group
        addMap(4, "Third Project")
        items.resolve("5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c05.json").writeText(items.resolve("5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c04.json").readText()
            .replace("8c04", "8c05").replace("Third", "Other group's").replace("7c0de5a17c0de5a17c0de5a17c0de5a1", "0ther0000000000000000000000000000"))
        val swipe = app.activity.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        app.await { rows(app).takeIf { it.size == 4 } }
        assertEquals(listOf("Sample Field Project", "Second Project", "Third Project"), rows(app).drop(1).sorted())
    }

    @Test
    fun typingInTheSearchFieldFiltersByNameAndNoMatchShowsTheEmptyState() {
        addMap(3, "Second Project")
        val app = ProjectOnDevice.launch(openMap = false)
        app.await { rows(app).takeIf { it.size == 3 } }
        val search = app.activity.findViewById<Toolbar>(R.id.maps_toolbar).menu.findItem(R.id.filter_maps)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("SECOND", false)
        app.await { rows(app).takeIf { it == listOf("Other maps", "Second Project") } }
        (search.actionView as SearchView).setQuery("no such map", false)
        app.await { rows(app).takeIf { it.isEmpty() } }
        fun shown(id: Int) = app.activity.findViewById<TextView>(id).takeIf { it.isShown }?.text.toString()
        assertEquals(listOf("No matching maps", "No maps match \"no such map\"."), listOf(shown(R.id.emptyStateTitle), shown(R.id.emptyStateSubtitle)))
    }

    @Test
    fun viewDetailsFromAMapsMenuShowsItsDetails() {
        addMap(3, "Second Project")
        val app = ProjectOnDevice.launch(openMap = false)
        app.await { rows(app).takeIf { it.size == 3 } }
        choose(app, "Second Project", "View details", accessory = false)
        val host = app.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val details = app.await { host.childFragmentManager.fragments.filterIsInstance<MapDetailsFragment>().firstOrNull()?.view }
        assertEquals("Second Project", details.findViewById<TextView>(R.id.titleTextView).text.toString())
    }

    @Test
    fun downloadingFromTheScreenEndsWithTheLicenceMessageAndLeavesNothingBehind() {
        // the worker's only map, nothing on the device: the browser downloads it at once
        val app = ProjectOnDevice.launch(openMap = false)
        val licence = app.activity.getString(R.string.download_error_invalid_user_license)
        dialog(app, "Couldn't download Sample Field Project").let {
            assertEquals(licence, it.message())
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        val directory = File(app.activity.getExternalFilesDir(null), "${UserService.user!!.siloIdentifier}/$MAP_ID")
        assertFalse(directory.exists())
        app.await { rows(app).takeIf { it == listOf("Other maps", "Sample Field Project") } }
        // the download accessory tries again
        row(app, "Sample Field Project").findViewById<View>(R.id.accessoryButton).performClick()
        assertEquals(licence, dialog(app, "Couldn't download Sample Field Project").message())
        assertFalse(directory.exists())
    }

    @Test
    fun reloadAsksFirstWhenThereAreLocalEditsAndEndsWithTheLicenceMessageKeepingTheMap() {
        addMap(3, "Second Project")
        val directory = ProjectOnDevice.downloadMap()
        Settings.setLocalEditsCount(MAP_ID, 2)
        val app = ProjectOnDevice.launch(openMap = false)
        app.await { rows(app).takeIf { it == listOf("On device", "Sample Field Project", "Other maps", "Second Project") } }
        choose(app, "Sample Field Project", "Reload")
        dialog(app, "Reload map?").let {
            assertEquals(app.activity.resources.getQuantityString(R.plurals.map_confirm_reload, 2, 2, "Sample Field Project"), it.message())
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        assertEquals(app.activity.getString(R.string.download_error_invalid_user_license), dialog(app, "Couldn't reload the map").message())
        assertTrue(directory.resolve("workforce.json").exists())
        assertEquals(1, replicas.list()!!.size)
        app.await { rows(app).takeIf { it == listOf("On device", "Sample Field Project", "Other maps", "Second Project") } }
    }

    @Test
    fun removeOfTheOpenMapAsksFirstWhenThereAreLocalEditsThenDeletesItLeavingNoEditAndUnregistersItsReplica() {
        addMap(3, "Second Project")
        val directory = ProjectOnDevice.downloadMap()
        assertEquals(1, replicas.list()!!.size)
        val app = ProjectOnDevice.launch()
        // the open map has a local edit (my status, On break); the user goes up to the browser
        val project = app.await { UserService.user?.currentWorkForceCapability }
        GlobalScope.async(Dispatchers.Default) { project.workerStore.currentWorker!!.setStatus(Worker.Status.OnBreak) }
        app.await { Settings.localEditsCount(MAP_ID).takeIf { it == 1 } }
        app.activity.onSupportNavigateUp()
        app.await { rows(app).takeIf { it.size == 4 } }
        choose(app, "Sample Field Project", "Remove download")
        dialog(app, "Remove map?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        app.idle()
        assertTrue(directory.exists())
        choose(app, "Sample Field Project", "Remove download")
        dialog(app, "Remove map?").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.await { rows(app).takeIf { it.size == 3 } }
        assertEquals("Other maps", rows(app)[0])
        assertEquals(0, replicas.list()!!.size)
        // the open project's teardown (its worker set to Not working) ends with its geodatabase closed, and leaves no folder
        app.await { runCatching { project.workerStore.localFeatureTable.updatedFeaturesAsync.get() }.isFailure.takeIf { it } }
        assertFalse(directory.exists())
        // downloaded again, the map has no unsynced edit
        ProjectOnDevice.downloadMap()
        assertEquals(0, Settings.localEditsCount(MAP_ID))
    }

    @Test
    fun aSecuredLayerLoadedDuringADownloadAsksForAUserNameAndPassword() {
        addMap(3, "Second Project")
        server.resolve("portal.example.com/server/rest/info.json").writeText(
            """{"authInfo": {"isTokenBasedSecurity": true, "tokenServicesUrl": "https://secure.example.com/portal/sharing/rest/generateToken"}}""")
        server.resolve("secure.example.com/portal/sharing/rest/community/users").apply { mkdirs() }
            .resolve("field_lead.json").writeText("""{"username": "field_lead", "password": "lead-pw"}""")
        val app = ProjectOnDevice.launch(openMap = false)
        app.await { rows(app).takeIf { it.size == 3 } }
        // what the browser's download registers while its steps load the map's layers
        val handler = LoadAuthChallengeHandler(ViewModelProvider(app.fragment!!)[MapBrowseViewModel::class.java])
        AuthChallengeHandlerChain.addChallengeHandler(handler)
        val table = ServiceFeatureTable("https://portal.example.com/server/rest/services/Hosted/sample_field_project/FeatureServer/1")
        val load = GlobalScope.async(Dispatchers.IO) { runCatching { table.load() } }
        val title = app.activity.getString(R.string.password_alert_dialog_title)
        val prompt = dialog(app, title)
        val ok = prompt.getButton(AlertDialog.BUTTON_POSITIVE)
        prompt.findViewById<EditText>(R.id.username_textinput)!!.setText("field_lead")
        assertFalse(ok.isEnabled)
        prompt.findViewById<EditText>(R.id.password_textinput)!!.setText("wrong")
        ok.performClick()
        // a wrong password: the prompt asks again, saying so, with the user name kept
        val again = dialog(app, title)
        assertEquals(app.activity.getString(R.string.password_alert_dialog_entered_wrong_message_format, table.displayName),
            again.findViewById<TextView>(R.id.message)!!.text.toString())
        again.findViewById<EditText>(R.id.password_textinput)!!.setText("lead-pw")
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.await { load.takeIf { it.isCompleted } }
        AuthChallengeHandlerChain.removeChallengeHandler(handler)
        assertEquals(LoadStatus.LOADED, table.loadStatus)
    }

    @Test
    fun anExpiredSessionWhileBrowsingShowsTheExpiredSessionPromptAndSignsInAgain() {
        addMap(3, "Second Project")
        // the session saved more than its lifetime ago
        val saved = JSONObject(AuthenticationManager.CredentialCache.toJson())
        saved.getJSONArray("credentials").getJSONObject(0).put("expires", System.currentTimeMillis() - 1000)
        AuthenticationManager.CredentialCache.restoreFromJson(saved.toString())
        val app = ProjectOnDevice.launch(openMap = false)
        val prompt = dialog(app, app.activity.getString(R.string.dialog_alert_expired_token_title))
        assertEquals(app.activity.getString(R.string.dialog_alert_expired_token_message), prompt.message())
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the runtime's own sign-in follows
        signIn(ProjectOnDevice.USERNAME, ProjectOnDevice.PASSWORD)
        app.await { rows(app).takeIf { it.size == 3 } }
    }
}
