/*
 * Drives the whole app from a copied server folder, a restored session and a downloaded map. On
 * the map screen, the barcode icon opens the scanner and a code is shown to its camera. The test
 * then checks that navigation returns to the main fragment with the scanned text in its search
 * box.
 */
package com.esri.workforce

import android.Manifest
import android.view.View
import androidx.appcompat.widget.SearchView
import com.esri.utilities.barcodescanner.BarcodeScannerFragment
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.testing.showToCamera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** In the map screen's assignment search, the barcode icon opens the scanner and the scanned text is searched for. */
@RunWith(RobolectricTestRunner::class)
class SearchByScanTest {
    /**
     * Holds this test's copy of the server files; serverFolder is given it before the session and
     * the map are set up.
     */
    @get:Rule val folder = TemporaryFolder()

    @After fun finish() = ProjectOnDevice.finish()

    @Test
    fun aScannedCodeIsSubmittedAsTheAssignmentSearch() {
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        ProjectOnDevice.downloadMap()
        // The camera permission is granted before launch, so the scanner opens in this test with
        // the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val app = ProjectOnDevice.launch()

        app.activity.findViewById<View>(R.id.barcodeImage).performClick()
        showToCamera(app.await { app.fragment as? BarcodeScannerFragment }, "WO-102")
        // Waits until the navigation controller is back on the main fragment, so the search view
        // read next belongs to the map screen.
        app.await { app.nav.currentDestination?.takeIf { it.id == R.id.mainFragment } }
        assertEquals("WO-102", app.activity.findViewById<SearchView>(R.id.searchView).query.toString())
    }
}
