/*
 * Cancels declining: drops the tracked dialog, cancels in the view model, then clears the cached
 * reason.
 */
package com.esri.workforce

internal class DeclineReasonCancelAction(private val fragment: AssignmentDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.alertDialog = null

        fragment.viewModel.cancelDeclineAssignment()

        fragment.viewModel.cachedReason = ""
    }
}
