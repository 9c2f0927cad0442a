/*
 * Raises a reveal-map event carrying an empty action.
 */
package com.esri.workforce.assignmentList

import com.esri.utilities.raiseEvent

fun notifyRevealMap(viewModel: AssignmentListViewModel) {
  viewModel._revealMapEvent.raiseEvent {}
}
