/*
 * Adds a recorded audio stream to an assignment as an attachment and shows the outcome in the view
 * model. The temporary media file is deleted whatever the result. Then either an error alert is
 * posted or a new attachment entry is placed at the head of the list.
 */
package com.esri.workforce

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.popupui.attachments.AttachmentViewModel
import com.esri.utilities.ResultOf
import com.esri.utilities.ShowErrorAlert
import com.esri.workforce.models.Assignment
import java.io.File
import java.io.InputStream

private suspend fun AssignmentDetailsViewModelAttachAudioFile(
    assignment: Assignment,
    inputStream: InputStream,
    mediaKey: String,
    mimeType: String,
    mediaFile: File,
    model: AssignmentDetailsViewModel
) {
    val attachment = assignment.addAttachment(inputStream, mediaKey, mimeType)
    // This runs once addAttachment has returned, so the file is removed after both success and
    // failure.
    mediaFile.delete()
    // On failure, a null localized message becomes an empty alert body.
    when (attachment) {
        is ResultOf.Failure -> model._showErrorAlert.value =
            ShowErrorAlert(
                model.getApplication<Application>().resources.getString(R.string.create_attachment_failed),
                attachment.exception.localizedMessage ?: ""
            )
        is ResultOf.Success ->
            attachment.value.run {
                // Prepending keeps the newest attachment first, and a null list is treated as
                // empty.
                model._attachments.value = listOf(
                    AttachmentViewModel(
                        model.getApplication(),
                        model.viewModelScope,
                        this,
                        400,
                        model
                    )
                ) + model._attachments.value.orEmpty()
            }
    }
}
