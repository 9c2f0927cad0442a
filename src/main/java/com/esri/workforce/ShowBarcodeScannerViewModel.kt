/*
 * Checks camera access before signalling that a barcode scanner should open, and publishes the
 * outcome as one-shot events. If access is already granted, it raises true at once; otherwise it
 * requests permission in the view model's coroutine scope. resultString is a public mutable holder
 * that this class never writes.
 */
package com.esri.workforce

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.esri.utilities.Event
import com.esri.utilities.Privacy
import com.esri.utilities.raiseEvent
import kotlinx.coroutines.launch

class ShowBarcodeScannerViewModel: ViewModel() {
    val resultString = MutableLiveData<Event<String>>()

    private val _showBarcodeScannerEvent = MutableLiveData<Event<Boolean>>()
    val showBarcodeScannerEvent: LiveData<Event<Boolean>> = _showBarcodeScannerEvent

    fun showBarcodeScanner() {
        if (Privacy.checkCameraAuthorization() == Privacy.PrivacyAccessResult.Granted) {
            _showBarcodeScannerEvent.raiseEvent(true)
        }
        else {
            viewModelScope.launch {
                // Only the first grant result is read, and an empty list ends the coroutine
                // without raising any event.
                when (Privacy.requestCameraPermission().component2().firstOrNull() ?: return@launch) {
                    PackageManager.PERMISSION_GRANTED -> {
                        _showBarcodeScannerEvent.raiseEvent(true)
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        // Denial raises false only when prompting again is no longer allowed.
                        if (Privacy.checkCameraAuthorization() != Privacy.PrivacyAccessResult.DeniedShouldPrompt) {
                            _showBarcodeScannerEvent.raiseEvent(false)
                        }
                    }
                }
            }
        }
    }
}
