/*
 * Does the same as StartItemAction: dismisses the status menu and sets the assignment to Started.
 */
package com.esri.workforce

import com.esri.workforce.models.Assignment

class StartItemSecondAction(private val model: AssignmentDetailsViewModel) : () -> Unit {
  override fun invoke() {
    model.clearAssignmentStatusOptions()
    model.setAssignmentStatus(Assignment.Status.Started)
  }
}
