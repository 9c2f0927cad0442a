package com.esri.workforce

import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.assignmentList.SortType

// Applies the chosen sort type to the toolbar view model and records the sorting event.
class SortMenuItemSelection(val sortType: SortType, private val assignmentListToolbarViewModelDelegate: Lazy<AssignmentListToolbarViewModel>) : () -> Unit {
    override fun invoke() {
        select()
    }

    fun select() {
        sortMenuViewModel().selectedSortType.value = sortType
        AnalyticsEvents.AssignmentList.Sorting.track()
    }

    /**
     * The delegate is read only on selection, not at construction, so the view model resolves
     * then.
     */
    private fun sortMenuViewModel() = assignmentListToolbarViewModelDelegate.value
}
