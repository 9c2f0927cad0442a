/*
 * Dismisses the status options menu, then asks the view model to set the assignment to Assigned.
 */
package com.esri.workforce

import com.esri.workforce.models.Assignment

class AssignItemAction(private val model: AssignmentDetailsViewModel) : () -> Unit {
  override fun invoke() {
    model.clearAssignmentStatusOptions()
    model.setAssignmentStatus(Assignment.Status.Assigned)
  }
}
