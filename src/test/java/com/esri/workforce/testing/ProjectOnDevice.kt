package com.esri.workforce.testing

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.esri.agsextensions.load
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.UserCredential
import com.esri.authentication.User
import com.esri.authentication.UserService
import com.esri.offline.OfflineDataManager
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.workforce.MainActivity
import com.esri.workforce.MapDownloadBlock
import com.esri.workforce.MapDownloadException
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.StartViewModel
import com.esri.workforce.browse.MapBrowseFragment
import com.esri.workforce.browse.MapBrowseItem
import com.esri.workforce.browse.MapBrowseViewModel
import com.esri.workforce.models.WorkforceConfiguration
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.hardware.Camera
import android.os.HandlerThread
import android.view.SurfaceView
import com.esri.utilities.barcodescanner.BarcodeScannerFragment
import com.esri.utilities.barcodescanner.CameraSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers.getField

/**
 * Test set-up shared by tests that start where a worker leaves the app: signed in to the sample org
 * portal, with the sample project map downloaded. Set up in this order: [serverFolder],
 * [restoreSession], [downloadMap], then [launch]; call [finish] after each test that launched.
 */
object ProjectOnDevice {
    const val PORTAL_URL = "https://portal.example.com/portal"
    const val USERNAME = "portal_worker"
    const val PASSWORD = "portal-worker-pw"
    const val MAP_ID = "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01"

    private val app get() = RuntimeEnvironment.getApplication()

    /** Copies stubs/sample-server into [folder] and points the stand-ins at the copy; returns the copy. */
    fun serverFolder(folder: TemporaryFolder): File {
        val root = folder.newFolder("server")
        File("../stubs/sample-server").copyRecursively(root)
        System.setProperty(StandInServer.PROPERTY, root.path)
        return root
    }

    /**
     * Signs [USERNAME] in with the start screen's steps behind the licence check (the app saves the user
     * through SharedPreferencesUserServiceStore and keeps the portal's geocoder), forgets the session in
     * memory and starts the application again, which restores it. Returns the user.
     */
    fun restoreSession(): User {
        AuthenticationManager.setAuthenticationChallengeHandler {
            AuthenticationChallengeResponse(CONTINUE_WITH_CREDENTIAL, UserCredential(USERNAME, PASSWORD))
        }
        val start = StartViewModel(app)
        start.didAuthenticatePortal(runBlocking { Portal(PORTAL_URL, true).apply { load() } })
        await { start.viewModelScope.coroutineContext.job.children.none().takeIf { it } }
        AuthenticationManager.setAuthenticationChallengeHandler(null)
        UserService.user = null
        AuthenticationManager.CredentialCache.clear()
        app.onCreate()
        return checkNotNull(UserService.user)
    }

    /** The folder the maps browser keeps the map [itemId] in for the signed-in user (made if missing). */
    fun mapFolder(itemId: String = MAP_ID): File {
        val user = checkNotNull(UserService.user)
        val documents = checkNotNull(app.getExternalFilesDir(null)).absolutePath + File.separator
        val item = MapBrowseItem(PortalItem(user.portal, itemId))
        return OfflineDataManager(user.siloIdentifier, documents).prepareForOfflineItem(item)
    }

    /**
     * The steps of MapDownloadBlock.download that follow the licence check, run on [item] into
     * [directory] as MapDownloader.download runs them. Returns their result.
     */
    suspend fun downloadBehindLicenceCheck(item: PortalItem, directory: File, progress: ProgressTracker = ProgressTracker()):
        ResultOf<WorkforceConfiguration, MapDownloadException> = withContext(Dispatchers.Default) {
        MapDownloadBlock(item, "", directory, progress).run { downloadLicensed() }
    }

    /** Puts the map [itemId] on the device as the browser's download leaves it; returns its folder. */
    fun downloadMap(itemId: String = MAP_ID): File {
        val folder = mapFolder(itemId)
        val item = PortalItem(checkNotNull(UserService.user).portal, itemId) // loaded, as the portal search hands it to the browser
        val result = runBlocking { item.load(); downloadBehindLicenceCheck(item, folder) }
        check(result is ResultOf.Success) { "download failed: ${(result as ResultOf.Failure).exception}" }
        return folder
    }

    /** The launched app: its activity and main navigation controller. */
    class Launched(val controller: ActivityController<MainActivity>) {
        val activity: MainActivity get() = controller.get()
        val nav: NavController
            get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

        /** The fragment the main graph shows now. */
        val fragment get() = checkNotNull(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)).childFragmentManager.primaryNavigationFragment

        /** The fragment the map screen's bottom sheet shows now. */
        val sheetFragment: Fragment?
            get() = fragment?.childFragmentManager?.findFragmentById(R.id.bottomSheetNavHostFragment)?.childFragmentManager?.primaryNavigationFragment

        fun idle() = com.esri.workforce.testing.idle()

        fun <T : Any> await(value: () -> T?): T = com.esri.workforce.testing.await(value)
    }

    /**
     * Starts MainActivity from [intent], the launcher's by default (no managed restrictions). With [openMap] it waits
     * for the maps browser, then opens [itemId] there as a tap on an on-device map does
     * (`action_browse_to_main`) and waits for the map screen.
     */
    fun launch(openMap: Boolean = true, itemId: String = MAP_ID,
               intent: Intent = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))): Launched {
        shadowOf(app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager).setApplicationRestrictions(Bundle())
        val launched = Launched(Robolectric.buildActivity(MainActivity::class.java, intent).setup())
        running += launched
        if (openMap) {
            val browser = launched.await { launched.fragment as? MapBrowseFragment }
            val viewModel = ViewModelProvider(browser)[MapBrowseViewModel::class.java]
            val model = launched.await { viewModel.filteredMapsGroups.value?.flatMap { it.items }?.firstOrNull { it.mapBrowseItem.itemId == itemId } }
            viewModel.openMap(model)
            launched.await { launched.nav.currentDestination?.takeIf { it.id == R.id.mainFragment } }
        }
        return launched
    }

    private val running = mutableListOf<Launched>()

    /** A connection with Wi-Fi, or none. */
    fun online(on: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setDefaultNetworkActive(on)
        if (on) {
            val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        }
    }

    /**
     * Destroys the activities [launch] started and resets the user's settings (as sign-out does). The
     * app's singletons outlive a test: views left alive keep observing them, and Settings keeps its
     * preferences (the current map would reopen at the next launch).
     */
    fun finish() {
        running.forEach { runCatching { it.controller.pause().stop().destroy() } }
        running.clear()
        if (UserService.user != null) Settings.reset()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Runs the main looper a little. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** Idles until [value] gives non-null (background work posts back to the main looper). */
fun <T : Any> await(value: () -> T?): T {
    repeat(500) { idle(); value()?.let { return it }; Thread.sleep(30) }
    throw AssertionError("timed out")
}

/** [root] and every view under it. */
fun views(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** Texts shown under [root]. */
fun texts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOfNotNull(root.text?.toString())
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    else -> emptyList()
}

/** Answers the sign-in stand-in's user name and password prompt. */
fun signIn(user: String, password: String) {
    val prompt = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && views(it.window!!.decorView).count { v -> v is EditText } == 2 } }
    val (name, pass) = views(prompt.window!!.decorView).filterIsInstance<EditText>()
    name.setText(user)
    pass.setText(password)
    (prompt as android.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
}

/**
 * The back camera shows the open [scanner] a QR code of [text], in the middle of its preview image or in its
 * top left corner: the code's luminance is written into the NV21 buffer CameraSource hands the camera, and
 * the scanner's detector reads that frame.
 */
fun showToCamera(scanner: BarcodeScannerFragment, text: String, centred: Boolean = true) {
    ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
    val holder = shadowOf(scanner.requireView().findViewById<SurfaceView>(com.esri.utilities.R.id.barcode_camera_view)).fakeSurfaceHolder
    holder.callbacks.forEach { it.surfaceCreated(holder) }
    val source = getField<CameraSource>(scanner, "cameraSource")
    val camera = shadowOf(getField<Camera>(source, "camera"))
    val buffer = camera.addedCallbackBuffers.last()
    val (width, height) = source.previewSize.let { it.width to it.height }
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, minOf(width, height) * 2 / 3, minOf(width, height) * 2 / 3)
    val (left, top) = if (centred) (width - code.width) / 2 to (height - code.height) / 2 else 0 to 0
    buffer.fill(-1, 0, width * height) // white
    for (y in 0 until code.height) for (x in 0 until code.width) if (code[x, y]) buffer[(top + y) * width + left + x] = 0
    camera.invokePreviewCallback(buffer)
    shadowOf(getField<HandlerThread>(source, "processingThread").looper).idle()
    idle()
}
