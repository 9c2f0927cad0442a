/*
 * Rebuilds the coordinates section whenever the search-result event changes.
 */
package com.esri.workforce.assignmentList

import androidx.lifecycle.Observer
import com.esri.search.FinishedSearchingResult
import com.esri.utilities.Event

/** Propagate the search results onto the [AssignmentListViewModel.coordinatesSection]. */
class CoordinatesSectionObserver(private val viewModel: AssignmentListViewModel):
  Observer<Event<FinishedSearchingResult?>?> {

  /**
   * The event content is never read; the section comes from view model state, so a null event also
   * triggers a rebuild.
   */
  override fun onChanged(event: Event<FinishedSearchingResult?>?) {
    viewModel.coordinatesSection.value = viewModel.assembleCoordinatesSection()
  }
}
