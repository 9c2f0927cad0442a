/*
 * Holds the scanner screen's state and turns user actions into one-shot events that the fragment
 * observes. Torch requests go out as events, and the torch state changes only when
 * updateTorchState reports the camera accepted the mode. A scan or a cancel sets barcodeData
 * before raising the done event, so a reader after that event sees the text or null.
 */
package com.esri.utilities.barcodescanner

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.utilities.Event
import com.esri.utilities.raiseEvent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.launch

class BarcodeScannerViewModel(application: Application) : AndroidViewModel(application) {

  /**
   * Scanned text after a successful scan, null after a cancel, so the two outcomes can be told
   * apart.
   */
  var barcodeData: String? = null

  private var _isTorchEnabled = MutableLiveData<Boolean>(false)
  val isTorchEnabled: LiveData<Boolean> get() = _isTorchEnabled

  private val _canControlTorch = MutableLiveData<Boolean>(false)
  val canControlTorch: LiveData<Boolean> get() = _canControlTorch

  private val _doneScanning = MutableLiveData<Event<Unit>>()
  val doneScanningEvent: LiveData<Event<Unit>> get() = _doneScanning

  private val _setTorchEnabled = MutableLiveData<Event<Boolean>>()
  val setTorchEnabledEvent: LiveData<Event<Boolean>> get() = _setTorchEnabled

  fun cancelScan() {
    barcodeData = null
    _doneScanning.raiseEvent()
  }

  fun toggleTorch() {
    // Both values start as false, so these returns only apply if null is set later.
    val torchEnabled = _isTorchEnabled.value ?: return
    val canControlTorch = _canControlTorch.value ?: return

    if (canControlTorch) {
      // Raises the opposite state instead of setting it, e.g. false raises true; _isTorchEnabled
      // follows only once the camera confirms.
      _setTorchEnabled.raiseEvent(!torchEnabled)
    }
  }

  fun updateTorchState(flash: Boolean) {
    _isTorchEnabled.value = flash
  }

  fun setCameraHasTorch(hasTorch: Boolean) {
    _canControlTorch.value = hasTorch
  }

  fun didScanBarcode(barcodeText: String) {
    // Detections may arrive off the main thread; viewModelScope runs on the main dispatcher, so
    // the LiveData update happens there.
    viewModelScope.launch {
      barcodeData = barcodeText
      _doneScanning.raiseEvent()
    }
  }

  companion object {

    fun isBarcodeScannerSupported(context: Context): Boolean {
      return checkGooglePlayServices(context)
    }

    /**
     * Returns if the Google Play Services are available or only need an update.
     */
    private fun checkGooglePlayServices(context: Context): Boolean {
      val instance = GoogleApiAvailability.getInstance() ?: return false

      when (instance.isGooglePlayServicesAvailable(context)) {
        // Play Services that is present but outdated still counts as supported.
        ConnectionResult.SUCCESS, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> return true
        ConnectionResult.SERVICE_INVALID, ConnectionResult.SERVICE_MISSING,
        ConnectionResult.SERVICE_DISABLED -> return false
      }

      // Any result code not listed above also means unsupported.
      return false
    }
  }
}
