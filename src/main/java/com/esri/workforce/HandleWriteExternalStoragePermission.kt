/*
 * Requests write-external-storage permission and runs the callback only when the first result is
 * granted. On denial it asks Privacy whether a prompt may still be shown; if so it stays silent,
 * otherwise it shows the denied snackbar on the activity's content view, if the fragment has an
 * activity.
 */
package com.esri.workforce

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.esri.utilities.Privacy

internal suspend inline fun handleWriteExternalStoragePermission(crossinline callback: () -> Unit, fragment: AssignmentDetailsFragment) {
    val (_, results) = Privacy.requestWriteExternalStoragePermission()
    // An empty results array gives null, which falls to the no-op branch.
    when (results.firstOrNull()) {
        PackageManager.PERMISSION_GRANTED -> callback()
        PackageManager.PERMISSION_DENIED -> when(Privacy.checkWriteExternalStorageAuthorization()) {
            Privacy.PrivacyAccessResult.DeniedShouldPrompt -> {}
            else -> {
                fragment.activity?.findViewById<View>(android.R.id.content)?.let {
                    Privacy.writeExternalStorageDeniedSnackbar(it).let { snackBar ->
                        // Allow error message to wrap onto an additional line if needed.
                        snackBar.view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 3
                        snackBar.show()
                    }
                }
            }
        }
        else -> {}
    }
}
