/*
 * Callable action that saves one attachment through the fragment's saveAttachment, passing no
 * anchor view.
 */
package com.esri.workforce

import com.esri.popupui.attachments.AttachmentViewModel

internal class AttachmentPopupMenuSaveAction(
    private val fragment: AssignmentDetailsFragment,
    private val attachment: AttachmentViewModel
) : () -> Unit {
    override fun invoke() {
        fragment.saveAttachment(attachment, null)
    }
}
