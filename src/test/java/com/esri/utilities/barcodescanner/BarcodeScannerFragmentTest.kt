package com.esri.utilities.barcodescanner

import android.content.pm.PackageManager
import android.graphics.Point
import android.hardware.Camera
import android.os.HandlerThread
import android.os.Looper
import android.util.SparseArray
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
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers.getField

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [BarcodeScannerFragmentTest.ShadowBarcodeDetector::class])
class BarcodeScannerFragmentTest {

  /** The vision module is not on this host: the detector finds what the test puts in [found]. */
  @Implements(BarcodeDetector::class)
  class ShadowBarcodeDetector {
    @Implementation
    fun detect(frame: Frame): SparseArray<Barcode> = SparseArray<Barcode>().apply { found?.let { put(0, it) } }

    companion object { var found: Barcode? = null }
  }

  private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
  private val scanned = ViewModelProvider(activity)[BarcodeScannerViewModel::class.java]

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** The scanner opened from the main screen (a plain fragment stands in for it) by the main graph's action; its surface is ready. */
  private fun openScanner(): Pair<BarcodeScannerFragment, Camera> {
    ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    host.navController.graph = host.navController.navInflater.inflate(com.esri.workforce.R.navigation.main_navigation).apply {
      startDestination = com.esri.workforce.R.id.mainFragment
      (findNode(startDestination) as FragmentNavigator.Destination).className = Fragment::class.java.name
    }
    host.navController.navigate(MainFragmentDirections.actionMainToBarcodeScanner())
    idle()
    val scanner = host.childFragmentManager.primaryNavigationFragment as BarcodeScannerFragment
    val holder = shadowOf(scanner.requireView().findViewById<SurfaceView>(R.id.barcode_camera_view)).fakeSurfaceHolder
    holder.callbacks.forEach { it.surfaceCreated(holder) }
    idle()
    return scanner to getField(getField<CameraSource>(scanner, "cameraSource"), "camera")
  }

  private fun frame(scanner: BarcodeScannerFragment, camera: Camera, centreX: Int, centreY: Int) {
    ShadowBarcodeDetector.found = Barcode().apply {
      rawValue = "https://portal.example.com/portal"
      displayValue = rawValue
      cornerPoints = arrayOf(Point(centreX - 10, centreY - 10), Point(centreX + 10, centreY - 10), Point(centreX + 10, centreY + 10), Point(centreX - 10, centreY + 10))
    }
    shadowOf(camera).invokePreviewCallback(shadowOf(camera).addedCallbackBuffers.last())
    shadowOf(getField<HandlerThread>(getField<CameraSource>(scanner, "cameraSource"), "processingThread").looper).idle()
    idle()
  }

  @Test
  fun aCodeInsideTheViewfinderIsHandedOnAndTheScannerCloses() {
    val (scanner, camera) = openScanner()
    // Portrait: the detector's upright frame is the preview size turned a quarter.
    val size = getField<CameraSource>(scanner, "cameraSource").previewSize
    val (width, height) = size.height to size.width

    frame(scanner, camera, 12, 12)
    assertNull(scanned.barcodeData)
    assertTrue(scanner.isAdded)

    frame(scanner, camera, width / 2, height / 2)
    assertEquals("https://portal.example.com/portal", scanned.barcodeData)
    assertFalse(scanner.isAdded)
  }

  @Test
  fun torchCancelAndDeniedCameraBranches() {
    val parameters = Camera.open(0).parameters
    shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
    val (scanner, camera) = openScanner()
    val view = scanner.requireView()
    assertEquals(View.VISIBLE, view.findViewById<View>(R.id.barcodeFlashButton).visibility)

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
    holder.callbacks.forEach { it.surfaceDestroyed(holder) }
    assertTrue(shadowOf(camera).isReleased)

    // Camera permission refused at the prompt: the scanner is not shown (false is raised for the denial message).
    Privacy.requireActivity = { activity }
    val show = ShowBarcodeScannerViewModel()
    show.showBarcodeScanner()
    val request = shadowOf(activity).lastRequestedPermission
    Privacy.broadcastOnRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
    idle()
    assertEquals(false, show.showBarcodeScannerEvent.value?.getContentIfNotHandled())
  }
}
