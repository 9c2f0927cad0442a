/*
 * Handles a finished search: saves a recent search, rebuilds the feature and suggestion sections,
 * plots the results, then raises a reveal-map event.
 */
package com.esri.workforce.assignmentList

import com.esri.search.FinishedSearchingResult
import com.esri.search.SearchService
import com.esri.utilities.Event
import com.esri.utilities.raiseEvent

fun handleFinishedSearch(
  viewModel: AssignmentListViewModel,
  searchService: SearchService,
  event: Event<FinishedSearchingResult?>
) {
  // Runs only for unhandled event content with non-empty recents.
  event.getContentIfNotHandled()?.let {
    it.addToRecents?.let { recent ->
      if (recent.isNotEmpty()) {
        // Category searches attach no suggestion; other searches attach the first one, if any.
        viewModel.addRecentSearch(
          recent,
          if (viewModel.isCategorySearch) null else it.suggestResults?.firstOrNull())
      }
    }
  }

  viewModel.let {
    it.featuresSection.value = it.assembleFeatureSection()
    it.suggestionsSection.value = it.assembleSuggestionsSection()
    it.addResultsToMap(searchService.placeResults)
    it.addCoordinateToMap(searchService.coordinatesResults)
    it._revealMapEvent.raiseEvent {
      val onlyPlaceSection = it.forceSingleResultNavigation || it.filteredAssignments.isEmpty()
      val onlySingleResult =
        { it.placesSection.value?.items?.singleOrNull() as? PlaceSearchListItem }
      when {
        // Opens place details only when there are no features, navigation is forced to a single
        // result or no filtered assignments remain, and exactly one place item exists.
        it.featuresSection.value.isNullOrEmpty() &&
            onlyPlaceSection -> onlySingleResult.invoke()?.let { item -> it.showPlaceDetails(item) }
        else -> Unit
      }
    }
  }
}
