/*
 * Wraps showDirectionsAppsOptions as a function value that forwards the direction app actions to
 * the view model.
 */
package com.esri.workforce

import com.esri.utilities.actionsheet.ActionViewModel

class DirectionsActionFunction(private val viewModel: AssignmentDetailsViewModel) : (List<ActionViewModel>) -> Unit {
  override fun invoke(actions: List<ActionViewModel>) = viewModel.showDirectionsAppsOptions(actions)
}
