/*
 * Clears map search pins, doing nothing when no map view model exists.
 */
package com.esri.workforce.assignmentList

fun clearMapSearchPins(viewModel: AssignmentListViewModel) {
  viewModel.mapViewModel?.clearSearchPins()
}
