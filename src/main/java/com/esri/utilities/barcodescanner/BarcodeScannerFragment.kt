package com.esri.utilities.barcodescanner

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.util.valueIterator
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.esri.utilities.observeEvent
import com.esri.utilities.databinding.BarcodeScannerBinding
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

/**
 * Shows the camera preview, reports the first barcode found inside the viewfinder to the
 * activity-scoped view model, then navigates up.
 */
class BarcodeScannerFragment : Fragment() {

  private val viewModel: BarcodeScannerViewModel by activityViewModels()
  private lateinit var cameraSource: CameraSource
  /**
   * Once set, later detections are ignored, because the detector keeps delivering frames until the
   * surface is destroyed and the camera stops.
   */
  private var didScanBarcode = false

  // reference to the view where the camera stream will be displayed
  private lateinit var cameraPreview: SurfaceView

  private lateinit var viewfinderView: ViewfinderView

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // inflate the views and get the binding object
    val binding = BarcodeScannerBinding.inflate(inflater, container, false)
    // set the lifecycle owner and view model for data binding (this also allows us to access views
    // in the XML via `binding.view_name_here`)
    binding.lifecycleOwner = this
    binding.viewModel = viewModel

    // The view model outlives this fragment, so a result from an earlier scan is cleared before a
    // new one starts.
    viewModel.barcodeData = null

    cameraPreview = binding.barcodeCameraView
    viewfinderView = binding.barcodeViewfinderView

    viewModel.setTorchEnabledEvent.observeEvent(this) {
      setTorchEnabled(it)
    }

    viewModel.doneScanningEvent.observeEvent(this) {
      // when scanning is done, navigate back
      findNavController().navigateUp()
    }

    // The requested preview size comes from the viewfinder size, so the camera source is created
    // only when both dimensions are positive.
    if (ViewCompat.isLaidOut(viewfinderView) && !viewfinderView.isLayoutRequested) {
      // If the view is already laid out, then create the camera source.
      if (viewfinderView.width > 0 && viewfinderView.height > 0) {
        createCameraSource()
      }
    } else {
      // Otherwise, wait for layout and then create the camera source.
      viewfinderView.addOnLayoutChangeListener(object :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(
          view: View, left: Int, top: Int, right: Int, bottom: Int,
          oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
          // Removed after the first layout so later layout passes don't build a second camera
          // source and register another surface callback.
          view.removeOnLayoutChangeListener(this)
          if (viewfinderView.width > 0 && viewfinderView.height > 0) {
            createCameraSource()
          }
        }
      })
    }

    // let the window extend outside the screen limits
    activity?.window?.setFlags(
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    )
    return binding.root
  }

  /**
   * The torch state in the view model changes only if the camera accepts the flash mode, so the UI
   * never shows a torch state the camera rejected.
   */
  private fun setTorchEnabled(enabled: Boolean) {
    val torchFlashMode = if (enabled) {
      Camera.Parameters.FLASH_MODE_TORCH
    } else {
      Camera.Parameters.FLASH_MODE_OFF
    }
    // update the camera source
    if (cameraSource.setFlashMode(torchFlashMode)) {
      viewModel.updateTorchState(enabled)
    }
  }

  private fun isPortraitMode() =
    resources.configuration.orientation == ORIENTATION_PORTRAIT

  private fun createCameraSource() {
    var width = viewfinderView.width
    var height = viewfinderView.height

    // swap width and height sizes when in portrait, since it will be rotated 90 degrees
    if (isPortraitMode()) {
      val tmp = width
      width = height
      height = tmp
    }

    // create a barcode detector
    val barcodeDetector = BarcodeDetector.Builder(context).build()

    cameraSource = CameraSource.Builder(context, barcodeDetector)
      .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
      .setRequestedPreviewSize(width, height)
      .build()

    // add a listener to the surface in order to detect lifecycle of preview
    // and start and stop camera source
    cameraPreview.holder.addCallback(object : SurfaceHolder.Callback {
      override fun surfaceCreated(holder: SurfaceHolder) {
        // Torch support can be reported only after the camera has started, so it is published here
        // rather than at build time.
        cameraSource.start(cameraPreview.holder)
        viewModel.setCameraHasTorch(cameraSource.hasFlash())
      }

      override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
      ) {
      }

      override fun surfaceDestroyed(holder: SurfaceHolder) {
        cameraSource.stop()
      }
    })

    // set a handler for when barcodes are detected
    barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {
      override fun receiveDetections(detections: Detector.Detections<Barcode>?) {
        // return if we've already scanned a barcode
        if (didScanBarcode) return

        // grab the detected items
        val detectedItems = detections?.detectedItems ?: return

        // Each box is drawn as the tracking rect; the first box fully inside the viewfinder is
        // accepted, and the rest of that frame is skipped.
        for (barcode in detectedItems.valueIterator()) {
          // get the converted barcode bounding rect
          val boundingRect = convertedRectForBarcode(barcode, cameraSource)
          viewfinderView.trackingRect = boundingRect

          // get the viewfinder bounding rect
          // if it's null, bail out
          val viewfinderRect = viewfinderView.viewfinderRect ?: continue

          // check if the barcode bounding rect containes inside the viewfinder rect
          // so that it doesn't detect a barcode in some other part of the screen
          val isBarcodeInViewfinder = viewfinderRect.contains(boundingRect)
          if (isBarcodeInViewfinder) {
            viewfinderView.recognized = true
            vibrate()
            viewModel.didScanBarcode(barcode.rawValue)
            // Set after reporting so every following frame returns early.
            didScanBarcode = true
            return
          } else {
            viewfinderView.recognized = false
          }
        }
      }

      override fun release() {}
    })
  }

  /**
   * Returns an android view-compatible bounding rect for this barcode.
   * In portrait mode, the width and height of the rect are flipped.
   */
  private fun convertedRectForBarcode(
    barcode: Barcode,
    cameraSource: CameraSource
  ): Rect {
    // Preview dimensions are swapped in portrait to match the rotated view, as in
    // createCameraSource.
    var width = cameraSource.previewSize.width
    var height = cameraSource.previewSize.height

    if (isPortraitMode()) {
      val tmp = width
      width = height
      height = tmp
    }

    val previewRect = Rect(0, 0, width, height)
    val previewWidth = viewfinderView.width
    val previewHeight = viewfinderView.height
    val viewRect =
      Rect(0, 0, previewWidth, previewHeight)
    return convert(barcode.boundingBox, previewRect, viewRect)
  }

  /**
   * Maps bbox proportionally from sourceRect to targetRect. Example: left 600 in a 1920-wide
   * source is 0.3125; in a 960-wide target that gives 300. Fractions are truncated by toInt.
   */
  private fun convert(bbox: Rect, sourceRect: Rect, targetRect: Rect): Rect {
    val left = bbox.left
    val right = bbox.right
    val top = bbox.top
    val bottom = bbox.bottom

    // Get relative bounds.
    val relativeLeft = left.toFloat() / sourceRect.width()
    val relativeRight = right.toFloat() / sourceRect.width()
    val relativeTop = top.toFloat() / sourceRect.height()
    val relativeBottom = bottom.toFloat() / sourceRect.height()

    // Scale to target bounds.
    val scaledLeft = (relativeLeft * targetRect.width()).toInt()
    val scaledRight = (relativeRight * targetRect.width()).toInt()
    val scaledTop = (relativeTop * targetRect.height()).toInt()
    val scaledBottom = (relativeBottom * targetRect.height()).toInt()

    return Rect(scaledLeft, scaledTop, scaledRight, scaledBottom)
  }

  private fun vibrate() {
    // Returns silently when there is no vibrator service or hardware.
    val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return

    // check that vibrate is allowed
    if (!vibrator.hasVibrator()) return

    // vibrate once for 150ms at the default amplitude
    vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
  }
}
