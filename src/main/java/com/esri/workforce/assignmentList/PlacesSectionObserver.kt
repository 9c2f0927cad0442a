/*
 * Rebuilds the places section whenever the search-result event changes.
 */
package com.esri.workforce.assignmentList

import androidx.lifecycle.Observer
import com.esri.search.FinishedSearchingResult
import com.esri.utilities.Event

/** Propagate the search results onto the [AssignmentListViewModel.placesSection]. */
class PlacesSectionObserver(private val viewModel: AssignmentListViewModel):
  Observer<Event<FinishedSearchingResult?>?> {

  /**
   * The event content is not read; the section comes from view model state, so a null event also
   * rebuilds it.
   */
  override fun onChanged(event: Event<FinishedSearchingResult?>?) {
    viewModel.placesSection.value = viewModel.assemblePlacesSection()
  }
}
