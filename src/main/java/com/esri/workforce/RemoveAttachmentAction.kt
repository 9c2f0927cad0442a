/*
 * Removes one attachment view model from the displayed list by replacing the list with a copy that
 * lacks it. The stored attachment is not deleted.
 */
package com.esri.workforce

import com.esri.popupui.attachments.AttachmentViewModel

class RemoveAttachmentAction(private val model: AssignmentDetailsViewModel,
                             private val attachmentViewModel: AttachmentViewModel) {
  suspend fun run() {
    model._attachments.value = model._attachments.value.orEmpty().toMutableList().apply {
      remove(attachmentViewModel)
    }
  }
}
