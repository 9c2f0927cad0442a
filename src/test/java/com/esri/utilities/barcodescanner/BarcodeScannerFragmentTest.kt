/*
 * Tests BarcodeScannerFragment inside a real navigation host on a Robolectric activity, reached
 * through the main graph's action. openScanner registers a back-facing camera, navigates, sends
 * the surface's created callbacks so the camera source starts, and returns the fragment with its
 * camera read by reflection. Codes are fed in through showToCamera, and results are read from the
 * activity-scoped BarcodeScannerViewModel the scanner writes to. The last part goes through
 * Privacy and ShowBarcodeScannerViewModel to cover a refused camera permission.
 */
package com.esri.utilities.barcodescanner

import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.esri.utilities.Privacy
import com.esri.utilities.R
import com.esri.workforce.MainFragmentDirections
import com.esri.workforce.ShowBarcodeScannerViewModel
import com.esri.workforce.testing.showToCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers.getField

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerFragmentTest {

  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  /**
   * Scoped to the activity, so barcodeData and isTorchEnabled can still be read after the scanner
   * fragment has been removed.
   */
  private val scanned = ViewModelProvider(activity)[BarcodeScannerViewModel::class.java]

  /**
   * Runs everything queued on the main looper: fragment transactions, navigation and posted
   * callbacks.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** The scanner opened from the main screen (a plain fragment stands in for it) by the main graph's action; its surface is ready. */
  private fun openScanner(): Pair<BarcodeScannerFragment, Camera> {
    // Camera 0 is registered as back-facing with orientation 90 before the scanner opens, so there
    // is a camera for it to find.
    ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    host.navController.graph = host.navController.navInflater.inflate(com.esri.workforce.R.navigation.main_navigation).apply {
      // The start destination keeps its id but its class becomes a plain Fragment, so the action
      // from it still exists while none of the main screen's code runs.
      startDestination = com.esri.workforce.R.id.mainFragment
      (findNode(startDestination) as FragmentNavigator.Destination).className = Fragment::class.java.name
    }
    // Navigation is only carried out on the following idle().
    host.navController.navigate(MainFragmentDirections.actionMainToBarcodeScanner())
    idle()
    // Once navigation has run, the scanner is the host's primary navigation fragment.
    val scanner = host.childFragmentManager.primaryNavigationFragment as BarcodeScannerFragment
    val holder = shadowOf(scanner.requireView().findViewById<SurfaceView>(R.id.barcode_camera_view)).fakeSurfaceHolder
    // surfaceCreated is sent to every registered callback by hand, marking the preview surface
    // ready so the scanner can start its camera.
    holder.callbacks.forEach { it.surfaceCreated(holder) }
    idle()
    // cameraSource and its camera are private, so both are read by reflection; the camera is
    // needed later to check that it was released.
    return scanner to getField(getField<CameraSource>(scanner, "cameraSource"), "camera")
  }

  @Test
  fun aCodeInsideTheViewfinderIsHandedOnAndTheScannerCloses() {
    val (scanner, _) = openScanner()

    // read in the frame's corner, outside the viewfinder: not taken
    showToCamera(scanner, "https://portal.example.com/portal", centred = false)
    // A tracking rectangle exists once frames are shown, yet a code read outside it leaves
    // barcodeData unset and the scanner open.
    assertNotNull(scanner.requireView().findViewById<ViewfinderView>(R.id.barcode_viewfinder_view).trackingRect)
    assertNull(scanned.barcodeData)
    assertTrue(scanner.isAdded)

    // Centred in the frame, the same code is taken: its text is handed on and the scanner is
    // removed.
    showToCamera(scanner, "https://portal.example.com/portal")
    assertEquals("https://portal.example.com/portal", scanned.barcodeData)
    assertFalse(scanner.isAdded)
  }

  @Test
  fun torchCancelAndDeniedCameraBranches() {
    // Camera 0's parameters get torch and off as supported flash modes before the scanner opens,
    // which is what makes the flash button visible; the same parameters object is read later to
    // see the mode change.
    val parameters = Camera.open(0).parameters
    shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
    val (scanner, camera) = openScanner()
    val view = scanner.requireView()
    assertEquals(View.VISIBLE, view.findViewById<View>(R.id.barcodeFlashButton).visibility)

    // Each tap toggles the torch: the first turns it on, the second back off, leaving the view
    // model's flag false.
    view.findViewById<View>(R.id.barcodeFlashButton).performClick()
    idle()
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.flashMode)
    view.findViewById<View>(R.id.barcodeFlashButton).performClick()
    idle()
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.flashMode)
    assertEquals(false, scanned.isTorchEnabled.value)

    // Cancel closes the scanner with no result; the surface going lets the camera go.
    view.findViewById<View>(R.id.barcodeCancelButton).performClick()
    idle()
    assertFalse(scanner.isAdded)
    assertNull(scanned.barcodeData)
    val holder = shadowOf(view.findViewById<SurfaceView>(R.id.barcode_camera_view)).fakeSurfaceHolder
    // After surfaceDestroyed reaches every callback, the shadow camera reports released.
    holder.callbacks.forEach { it.surfaceDestroyed(holder) }
    assertTrue(shadowOf(camera).isReleased)

    // Camera permission refused at the prompt: the scanner is not shown (false is raised for the denial message).
    Privacy.requireActivity = { activity }
    val show = ShowBarcodeScannerViewModel()
    // Asking to show the scanner triggers a camera permission request on the activity given to
    // Privacy; the request is then read back from the shadow activity.
    show.showBarcodeScanner()
    val request = shadowOf(activity).lastRequestedPermission
    // Answering with the same request code and permissions and PERMISSION_DENIED replays the user
    // refusing at the prompt.
    Privacy.broadcastOnRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
    idle()
    // getContentIfNotHandled returns the event's false once, after the looper has delivered it.
    assertEquals(false, show.showBarcodeScannerEvent.value?.getContentIfNotHandled())
  }
}
