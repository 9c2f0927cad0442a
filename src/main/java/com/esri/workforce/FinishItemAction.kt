/*
 * Dismisses the status options menu, then asks the view model to mark the assignment Completed.
 */
package com.esri.workforce

import com.esri.workforce.models.Assignment

class FinishItemAction(private val model: AssignmentDetailsViewModel) : () -> Unit {
  override fun invoke() {
    model.clearAssignmentStatusOptions()
    model.setAssignmentStatus(Assignment.Status.Completed)
  }
}
