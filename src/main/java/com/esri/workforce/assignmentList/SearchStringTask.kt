package com.esri.workforce.assignmentList

import com.esri.search.SearchService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A task that executes search for feature matching the entered search string. */
internal class SearchStringTask(
    private val searchService: SearchService,
    private val viewModel: AssignmentListViewModel
) {

    fun execute(scope: CoroutineScope) {
        // Stops the current search and clears its results first, so old results never mix with the
        // new search.
        searchService.cancelSearching()
        searchService.clearResults()

        // With no search configuration, place search counts as enabled.
        val isPlaceSearchDisabled = searchService.searchConfiguration?.disablePlaceFinder ?: false

        if (!isPlaceSearchDisabled) {
            scope.launch(block = searchStringPlaceFinderTask(viewModel))
        }

        // Feature search always runs and is told whether place search was skipped.
        scope.launch {
            viewModel.findFeatures(isPlaceSearchDisabled)
            viewModel.featuresSection.value = viewModel.assembleFeatureSection()
        }
    }
}

/** The place finder part of a search string search: refreshes the suggestions section. */
fun searchStringPlaceFinderTask(viewModel: AssignmentListViewModel): suspend CoroutineScope.() -> Unit = {
    refreshSuggestions(viewModel)
}
