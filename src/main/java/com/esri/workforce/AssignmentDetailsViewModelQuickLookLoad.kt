/*
 * Loads the attachment of the given attachment view model through tryLoad. The attachment must be
 * Loadable, otherwise the cast throws.
 */
package com.esri.workforce

import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.popupui.attachments.AttachmentViewModel

@Suppress("FunctionName")
private suspend fun AssignmentDetailsViewModelQuickLookLoad(
    attachmentViewModel: AttachmentViewModel
) = (attachmentViewModel.attachment as Loadable).tryLoad()
