package com.esri.utilities.barcodescanner

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import java.nio.ByteBuffer
import kotlin.math.abs

/**
 * Shows the back camera's preview on a surface and hands its frames, turned upright for the
 * current display rotation, to a detector on a background thread. A single frame buffer is used,
 * so the camera delivers the next frame only once the detector is done with the last one.
 */
@Suppress("DEPRECATION")
class CameraSource private constructor(
  private val context: Context?,
  private val detector: Detector<*>,
  private val focusMode: String?,
  private val requestedWidth: Int,
  private val requestedHeight: Int
) {

  private var camera: Camera? = null
  private var processingThread: HandlerThread? = null
  private var frameId = 0

  /**
   * The size of the frames given to the detector, in the camera's own (unrotated) orientation.
   * Until the camera starts it is the requested size.
   */
  var previewSize = Size(requestedWidth, requestedHeight)
    private set

  class Builder(private val context: Context?, private val detector: Detector<*>) {
    private var focusMode: String? = null
    private var width = 1024
    private var height = 768

    fun setFocusMode(mode: String) = apply { focusMode = mode }

    fun setRequestedPreviewSize(width: Int, height: Int) = apply {
      this.width = width
      this.height = height
    }

    fun build() = CameraSource(context, detector, focusMode, width, height)
  }

  /**
   * Opens the back camera and starts its preview on [holder]. Does nothing when it is already
   * started or the device has no back camera.
   */
  fun start(holder: SurfaceHolder) {
    if (camera != null) return
    val info = Camera.CameraInfo()
    val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull { id ->
      Camera.getCameraInfo(id, info)
      info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
    } ?: return
    // kept at once, so that stop releases it even when a later step throws
    val camera = Camera.open(cameraId).also { this.camera = it }

    val parameters = camera.parameters
    // the supported size closest to the requested one
    parameters.supportedPreviewSizes.orEmpty().minByOrNull {
      abs(it.width - requestedWidth) + abs(it.height - requestedHeight)
    }?.let { parameters.setPreviewSize(it.width, it.height) }
    if (focusMode != null && parameters.supportedFocusModes.orEmpty().contains(focusMode)) {
      parameters.focusMode = focusMode
    }
    parameters.previewFormat = ImageFormat.NV21
    camera.parameters = parameters
    val size = camera.parameters.previewSize
    previewSize = Size(size.width, size.height)

    // angle between the camera sensor and the display, e.g. 90 for a usual phone held upright
    val displayRotation = (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
      ?.defaultDisplay?.rotation ?: Surface.ROTATION_0
    val angle = (info.orientation - displayRotation * 90 + 360) % 360
    camera.setDisplayOrientation(angle)
    val frameRotation = angle / 90

    val thread = HandlerThread("CameraSource").apply { start() }
    processingThread = thread
    val handler = Handler(thread.looper)
    camera.setPreviewCallbackWithBuffer { data, previewCamera ->
      handler.post {
        val frame = Frame.Builder()
          .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
          .setId(frameId++)
          .setTimestampMillis(SystemClock.elapsedRealtime())
          .setRotation(frameRotation)
          .build()
        detector.receiveFrame(frame)
        // hand the buffer back for the next frame
        previewCamera.addCallbackBuffer(data)
      }
    }
    camera.addCallbackBuffer(
      ByteArray(previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)
    )
    camera.setPreviewDisplay(holder)
    camera.startPreview()
  }

  /**
   * Stops the preview, lets the detector finish the frame it has, and releases the camera.
   */
  fun stop() {
    val camera = camera ?: return
    camera.setPreviewCallbackWithBuffer(null)
    camera.stopPreview()
    processingThread?.quitSafely()
    processingThread?.join()
    processingThread = null
    camera.release()
    this.camera = null
  }

  /**
   * True when the started camera can keep its flash on as a torch.
   */
  fun hasFlash() =
    camera?.parameters?.supportedFlashModes.orEmpty().contains(Camera.Parameters.FLASH_MODE_TORCH)

  /**
   * Sets one of the Camera.Parameters FLASH_MODE_ values; false when no camera is started or it
   * does not support [mode].
   */
  fun setFlashMode(mode: String): Boolean {
    val camera = camera ?: return false
    val parameters = camera.parameters
    if (!parameters.supportedFlashModes.orEmpty().contains(mode)) return false
    parameters.flashMode = mode
    camera.parameters = parameters
    return true
  }
}
