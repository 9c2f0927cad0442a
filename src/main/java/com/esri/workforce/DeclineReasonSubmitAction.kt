/*
 * Submits the entered reason to the view model's declineAssignment after dropping the tracked
 * dialog, then clears the cached reason.
 */
package com.esri.workforce

internal class DeclineReasonSubmitAction(private val fragment: AssignmentDetailsFragment) : (String) -> Unit {
    override fun invoke(reason: String) {
        fragment.alertDialog = null

        fragment.viewModel.declineAssignment(reason)

        fragment.viewModel.cachedReason = ""
    }
}
