package com.esri.workforce

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.esri.authentication.UserService
import com.esri.utilities.Privacy
import com.esri.utilities.barcodescanner.BarcodeScannerViewModel
import com.esri.workforce.workforce.currentWorkForceCapability
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** In the map screen's assignment search, the barcode icon opens the scanner and the scanned text is searched for. */
@RunWith(RobolectricTestRunner::class)
class SearchByScanTest {
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun aScannedCodeIsSubmittedAsTheAssignmentSearch() = runBlocking {
        val capability = openOfflineProject(app, folder.root)
        UserService.user!!.currentWorkForceCapability = capability
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        Privacy.requireActivity = { activity }
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.main_navigation).apply { setStartDestination(R.id.mainFragment) }
        repeat(20) { idle(); Thread.sleep(10) }

        activity.findViewById<View>(R.id.barcodeImage).performClick()
        idle()
        assertEquals(R.id.barcode_scanner_fragment, host.navController.currentDestination?.id)
        // the scanner's detector reports the code (see ScanToSignInTest for a code read off the camera)
        ViewModelProvider(activity)[BarcodeScannerViewModel::class.java].didScanBarcode("WO-102")
        repeat(20) { idle(); Thread.sleep(10) }
        assertEquals(R.id.mainFragment, host.navController.currentDestination?.id)
        assertEquals("WO-102", activity.findViewById<SearchView>(R.id.searchView).query.toString())
        // closed, so that the process-wide location service keeps no observer of this screen
        controller.pause().stop().destroy()
        capability.cleanUp()
    }
}
