/*
 * Signs in from the start screen by scanning a code. The Scan code row of the enterprise sign-in
 * sheet raises the camera permission prompt, and the test feeds the answer back to the activity.
 * With the camera granted, the barcode scanner is shown a value. A denied camera leaves the start
 * screen with an explanation, a scanned app link is reopened as a view intent, and a scanned
 * portal address goes on to name and password sign-in.
 */
package com.esri.workforce

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.utilities.actionsheet.ActionsBottomSheetDialogFragment
import com.esri.utilities.barcodescanner.BarcodeScannerFragment
import com.esri.workforce.testing.await
import com.esri.workforce.testing.idle
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.ReflectionHelpers.callInstanceMethod
import com.esri.workforce.testing.showToCamera
import com.esri.workforce.testing.signIn
import com.esri.workforce.testing.views
import com.esri.workforce.testing.ProjectOnDevice
import org.junit.After

/** Sign in by a scanned code from the start screen of the app as the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
class ScanToSignInTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeApp() = ProjectOnDevice.finish()

    /**
     * First use sets the server folder and clears cached credentials before launching, so the
     * test's activity starts with no credential kept and no map open.
     */
    private val activity by lazy {
        System.setProperty("stubs.server", File("../stubs/sample-server").absolutePath)
        AuthenticationManager.CredentialCache.clear() // no credential kept from an earlier test in this process
        ProjectOnDevice.launch(openMap = false).activity.also { idle() }
    }

    private fun destination() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** "Scan code" in the enterprise sheet of the start screen. */
    private fun chooseScanCode() {
        activity.findViewById<View>(R.id.enterpriseSignIn).performClick()
        // The sheet is found by its tag, and the list is found inside the sheet's dialog.
        val sheet = await { activity.supportFragmentManager.findFragmentByTag("recentURI") as? ActionsBottomSheetDialogFragment }
        val list = await { sheet.dialog?.findViewById<RecyclerView>(R.id.actionList) }
        // Measuring and laying out the list, 1000 wide and up to 2000 high, makes it bind its rows
        // as child views. The Scan code row can then be found among them, and single fails if that
        // row is missing or repeated.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.titleField).text == app.getString(R.string.scan_code) }.performClick()
        idle()
    }

    /** The system's permission prompt answered (the system hands the answer to the activity it asked from). */
    private fun answerCameraPrompt(result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Only a grant changes the app's permission, so later requests see the camera as already
        // allowed.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The answer is packed as the names and results extras that
        // dispatchRequestPermissionsResult reads, one result for each requested permission.
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))
        // Called by reflection because dispatchRequestPermissionsResult cannot be reached directly
        // from here. It routes the answer with the request's own code.
        callInstanceMethod<Unit>(Activity::class.java, activity, "dispatchRequestPermissionsResult", from(Int::class.javaPrimitiveType, request.requestCode), from(Intent::class.java, answer))
        idle()
    }

    /** The camera shows [code] to the open scanner. */
    private fun scan(code: String) {
        assertEquals(R.id.barcode_scanner_fragment, destination())
        // The scanner is the current fragment of the navigation host's child fragment manager.
        showToCamera(activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as BarcodeScannerFragment, code)
    }

    @Test
    fun aScannedPortalSignsInAScannedAppLinkOpensAndADeniedCameraIsExplained() {
        chooseScanCode()
        answerCameraPrompt(PackageManager.PERMISSION_DENIED)
        assertEquals(R.id.start_nav_fragment, destination())
        // The explanation is found by its text anywhere among the window's views.
        await { views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text == app.getString(com.esri.utilities.R.string.camera_access_denied) } }

        chooseScanCode()
        answerCameraPrompt(PackageManager.PERMISSION_GRANTED)
        scan("https://workforce.arcgis.app/?portalURL=portal.example.com/portal")
        // An app link does not leave the start screen. It is reopened as a view intent of the same
        // address.
        assertEquals(R.id.start_nav_fragment, destination())
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://workforce.arcgis.app/?portalURL=portal.example.com/portal", it.dataString)
        }

        // the permission is kept: the scanner opens straight away
        chooseScanCode()
        scan("portal.example.com/portal")
        // Draining every started intent shows that a bare portal address opens no link.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        // the portal asks for the user's name and password, then the licence check refuses the user
        signIn("portal_worker", "portal-worker-pw")
        val error = await { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message) }
        assertEquals(app.getString(R.string.sign_in_error_permissions), error.text.toString())
        // The address is kept first among recent addresses, with the https scheme added.
        assertEquals("https://portal.example.com/portal", com.esri.authentication.UserService.recentURIs.first())
    }
}
