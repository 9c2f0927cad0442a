/*
 * Renames the attachment, and when renameTo returns false, has the fragment show its
 * rename-failure error.
 */
package com.esri.workforce

import com.esri.popupui.attachments.AttachmentViewModel

internal suspend inline fun renameAttachmentAndReport(attachment: AttachmentViewModel, attachmentName: String, fragment: AssignmentDetailsFragment) {
    attachment.renameTo(attachmentName)
        .apply { if (!this) fragment.showRenameAttachmentFailedError() }
}
