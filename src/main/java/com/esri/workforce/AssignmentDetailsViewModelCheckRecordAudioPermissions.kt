/*
 * Requests record-audio permission and runs the callback only when it is granted. On denial, a
 * snackbar event is raised unless the user can still be prompted again.
 */
package com.esri.workforce

import android.content.pm.PackageManager
import com.esri.utilities.Privacy
import com.esri.utilities.raiseEvent

private suspend fun AssignmentDetailsViewModelCheckRecordAudioPermissions(
    callback: () -> Unit,
    model: AssignmentDetailsViewModel
) {
    Privacy.requestRecordAudioPermission().run {
        // An empty result, as when the request is interrupted, does nothing.
        if (grantResults.isEmpty()) {
            return@run
        }
        // Only the first grant result is checked.
        when (grantResults[0]) {
            PackageManager.PERMISSION_DENIED -> {
                if (Privacy.checkRecordAudioAuthorization() !=
                    Privacy.PrivacyAccessResult.DeniedShouldPrompt
                ) {
                    model._showRecordAudioPermissionSnackbarEvent.raiseEvent()
                }
            }
            PackageManager.PERMISSION_GRANTED -> callback()
        }
    }
}
