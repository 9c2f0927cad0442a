/*
 * Puts a view model for a newly added photo attachment at the front of the attachment list.
 * Earlier entries keep their order after it, and a null list counts as empty.
 */
package com.esri.workforce

import androidx.lifecycle.viewModelScope
import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.popupui.attachments.AttachmentViewModel

@Suppress("FunctionName")
private fun AssignmentDetailsViewModelAttachPhotoAttachment(
    model: AssignmentDetailsViewModel,
    attachment: PopupAttachment
) {
    model._attachments.value =
        listOf(
            AttachmentViewModel(
                model.getApplication(),
                model.viewModelScope,
                attachment,
                400,
                model
            )
        ) + model._attachments.value.orEmpty()
}
