package com.esri.workforce

import android.content.Intent
import androidx.fragment.app.Fragment

private const val KEY_PHOTO_FILE_NAME = "photo_file_name"

/**
 * Request codes must stay distinct so each result maps back to its request.
 */
private const val REQUEST_PHOTO = 1

private const val REQUEST_VIDEO_CAPTURE = 2

private const val REQUEST_PICK_PHOTO_GALLERY = 3

/**
 * Try to [Fragment.startActivityForResult], ignoring and consuming all exceptions.
 */
private fun Fragment.tryStartActivityForResult(intent: Intent, requestCode: Int) {
    try {
        // If launching throws, no result is ever delivered for this request code.
        startActivityForResult(intent, requestCode)
    } catch (e: Exception) {
        // Consume.
    }

}
