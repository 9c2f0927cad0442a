/*
 * Dismisses the status menu and opens the decline reason prompt directly.
 */
package com.esri.workforce

class DeclineItemAction(private val model: AssignmentDetailsViewModel) : () -> Unit {
  override fun invoke() {
    model.clearAssignmentStatusOptions()
    model._showDeclineReasonPrompt.value = true
  }
}
