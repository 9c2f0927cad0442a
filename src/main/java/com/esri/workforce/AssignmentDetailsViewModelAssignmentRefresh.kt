/*
 * Refreshes the view model after an assignment change, then reloads its attachments.
 */
package com.esri.workforce

@Suppress("FunctionName")
private fun AssignmentDetailsViewModelAssignmentRefresh(
    model: AssignmentDetailsViewModel
) {
    model.updateAfterAssignmentChange()
    model.updateAttachments()
}
