/*
 * Forwards the given actions to the view model's showDirectionsAppsOptions, like
 * DirectionsActionFunction does.
 */
package com.esri.workforce

import com.esri.utilities.actionsheet.ActionViewModel

class FindActionsActionsFunction(private val viewModel: AssignmentDetailsViewModel) : (List<ActionViewModel>) -> Unit {
  override fun invoke(actions: List<ActionViewModel>) = viewModel.showDirectionsAppsOptions(actions)
}
