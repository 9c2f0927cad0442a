/*
 * Saves the attachment to images using the fragment's context, then reports the outcome: a short
 * confirmation snackbar on success, or the fragment's attachment error on failure.
 */
package com.esri.workforce

import android.view.View
import com.esri.popupui.attachments.AttachmentViewModel
import com.google.android.material.snackbar.Snackbar

internal suspend inline fun saveAttachmentAndReport(attachment: AttachmentViewModel, fragment: AssignmentDetailsFragment, anchorView: View?) {
    attachment.saveToImages(fragment.requireContext()).apply {
        if(this) {
            val message = fragment.getString(R.string.save_attachment_snackbar_message)
            // Without an activity there is no content view, so a successful save shows no message.
            fragment.activity?.findViewById<View>(android.R.id.content)?.let { contentView ->
                // Prefer the anchor's root view, falling back to the activity content.
                val snackbar = Snackbar.make(anchorView?.rootView ?: contentView, message, Snackbar.LENGTH_SHORT)
                // Anchoring places the snackbar above anchorView.
                anchorView?.let { snackbar.anchorView = it }
                snackbar.show()
            }
        } else fragment.showAttachmentFailedError(true)
    }
}
