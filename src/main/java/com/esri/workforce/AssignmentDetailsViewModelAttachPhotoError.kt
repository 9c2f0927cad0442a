package com.esri.workforce

import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.utilities.ResultOf
import com.esri.utilities.ShowErrorAlert

/**
 * Posts an error alert with the given title and the failure's message, or an empty message when
 * that is null.
 */
@Suppress("FunctionName")
private fun AssignmentDetailsViewModelAttachPhotoError(
    model: AssignmentDetailsViewModel,
    errorTitle: String,
    attachmentResult: ResultOf<PopupAttachment, Exception>
) {
    // The result must be a Failure, because a Success makes this cast throw ClassCastException.
    model._showErrorAlert.value =
        ShowErrorAlert(
            errorTitle,
            (attachmentResult as ResultOf.Failure).exception.localizedMessage ?: ""
        )
}
