package com.esri.workforce.assignmentList

import androidx.lifecycle.viewModelScope
import com.esri.search.SearchService
import com.esri.utilities.extensions.observe
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.esri.utilities.Event

/** Connects the result sections and search state observers to the search service when it changes. */
class SearchServiceObserver constructor(
    initialValue: SearchService?,
    private val viewModel: AssignmentListViewModel
) : ObservableProperty<SearchService?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: SearchService?, newValue: SearchService?) {
        val searchService = newValue
        val oldSearchService = oldValue

        // A null service adds no sources and no observers.
        if (searchService != null) {
            // Both sections listen to the same finishSearching stream, each through its own
            // observer.
            viewModel.placesSection.addSource(searchService.finishSearching, PlacesSectionObserver(viewModel))

            viewModel.coordinatesSection.addSource(
                searchService.finishSearching,
                CoordinatesSectionObserver(viewModel)
            )

            // The cancel, start and finish observers are registered with viewModelScope.
            searchService.searchServiceDidCancelSearching.observe(
                viewModel.viewModelScope,
                searchServiceCancelTask(viewModel)
            )

            searchService.searchServiceWillStartSearching.observe(
                viewModel.viewModelScope,
                searchServiceStartTask(viewModel)
            )

            // The finish task gets this service instance directly instead of reading it back from
            // the view model.
            searchService.finishSearching.observe(
                viewModel.viewModelScope,
                { handleFinishedSearch(viewModel, searchService, it) }
            )
        }
    }
}

/**
 * Run when the search service cancels searching, which it also does before every new search: the
 * pins of the previous results leave the map.
 */
fun searchServiceCancelTask(viewModel: AssignmentListViewModel): suspend (Event<Unit?>) -> Unit = { event ->
    event.getContentIfNotHandled()?.let { clearMapSearchPins(viewModel) }
}

/** Run when the search service starts searching: the map is revealed for the coming results. */
fun searchServiceStartTask(viewModel: AssignmentListViewModel): suspend (Event<Unit?>) -> Unit = { event ->
    event.getContentIfNotHandled()?.let { notifyRevealMap(viewModel) }
}
