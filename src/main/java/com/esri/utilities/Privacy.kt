package com.esri.utilities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.esri.utilities.extensions.tryStartActivity
import com.google.android.material.snackbar.Snackbar
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Checks and requests the app's runtime permissions through the Activity that [requireActivity]
 * supplies. A request suspends until that Activity hands the answer to
 * [broadcastOnRequestPermissionsResult].
 */
object Privacy {

    enum class PrivacyAccessResult {
        Granted,

        /**
         * Denied, but the system still shows its prompt when asked again.
         */
        DeniedShouldPrompt,

        /**
         * Denied and the system will not prompt (never asked, or "don't ask again"); only the app's
         * settings page can grant it.
         */
        Denied
    }

    /**
     * Supplies the current Activity; must be set before any check or request.
     */
    var requireActivity: (() -> Activity)? = null

    private val pendingRequests = mutableMapOf<Int, CancellableContinuation<PermissionResult>>()

    /**
     * Request codes stay in the lower 16 bits, as FragmentActivity requires.
     */
    private var lastRequestCode = 0

    fun checkCameraAuthorization() = checkAuthorization(Manifest.permission.CAMERA)

    fun checkRecordAudioAuthorization() = checkAuthorization(Manifest.permission.RECORD_AUDIO)

    fun checkLocationWhenInUseAuthorization() = checkAuthorization(Manifest.permission.ACCESS_FINE_LOCATION)

    fun checkWriteExternalStorageAuthorization() = checkAuthorization(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun checkPostNotificationsAuthorization() = checkAuthorization(Manifest.permission.POST_NOTIFICATIONS)

    suspend fun requestCameraPermission() = requestPermissions(Manifest.permission.CAMERA)

    suspend fun requestRecordAudioPermission() = requestPermissions(Manifest.permission.RECORD_AUDIO)

    /**
     * Fine and coarse location are asked together; the fine one comes first in the result.
     */
    suspend fun requestLocationWhenInUsePermission() =
        requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    suspend fun requestWriteExternalStoragePermission() = requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    suspend fun requestPostNotificationsPermission() = requestPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Asks for the camera permission and returns the state it is left in.
     */
    suspend fun requestCameraAuthorization(): PrivacyAccessResult {
        requestCameraPermission()
        return checkCameraAuthorization()
    }

    suspend fun requestRecordAudioAuthorization(): PrivacyAccessResult {
        requestRecordAudioPermission()
        return checkRecordAudioAuthorization()
    }

    /**
     * Resumes the request waiting on [requestCode]; results for other request codes are ignored.
     */
    fun broadcastOnRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val continuation = synchronized(pendingRequests) { pendingRequests.remove(requestCode) } ?: return
        if (continuation.isActive) {
            continuation.resume(PermissionResult(permissions.toMutableList(), grantResults.toMutableList()))
        }
    }

    fun cameraAccessDeniedSnackbar(view: View) = accessDeniedSnackbar(view, R.string.camera_access_denied)

    fun locationAccessDeniedSnackbar(view: View) = accessDeniedSnackbar(view, R.string.location_access_denied)

    fun recordAudioAccessDeniedSnackbar(view: View) = accessDeniedSnackbar(view, R.string.record_audio_access_denied)

    fun writeExternalStorageDeniedSnackbar(view: View) = accessDeniedSnackbar(view, R.string.write_external_storage_denied)

    private fun activity(): Activity =
        requireActivity?.invoke() ?: throw IllegalStateException("Privacy.requireActivity is not set")

    private fun checkAuthorization(permission: String): PrivacyAccessResult {
        val activity = activity()
        return when {
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ->
                PrivacyAccessResult.Granted
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                PrivacyAccessResult.DeniedShouldPrompt
            else -> PrivacyAccessResult.Denied
        }
    }

    private suspend fun requestPermissions(vararg permissions: String): PermissionResult {
        val activity = activity()
        return suspendCancellableCoroutine { continuation ->
            val requestCode = synchronized(pendingRequests) {
                lastRequestCode = lastRequestCode % 0xffff + 1
                pendingRequests[lastRequestCode] = continuation
                lastRequestCode
            }
            continuation.invokeOnCancellation {
                synchronized(pendingRequests) { pendingRequests.remove(requestCode) }
            }
            ActivityCompat.requestPermissions(activity, arrayOf(*permissions), requestCode)
        }
    }

    /**
     * A long snackbar with [message] whose action opens the app's settings page, where a denied
     * permission can still be granted.
     */
    private fun accessDeniedSnackbar(view: View, @StringRes message: Int): Snackbar =
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(R.string.app_settings) {
            val context = view.context
            context.tryStartActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        }
}
