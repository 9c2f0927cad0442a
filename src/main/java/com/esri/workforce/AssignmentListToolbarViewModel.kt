/*
 * Keeps the assignment list toolbar's visibility and sort type; the sort type starts from
 * Settings, and an observer scoped to viewModelScope writes its changes back to Settings.
 */
package com.esri.workforce

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.esri.utilities.extensions.observe
import com.esri.workforce.assignmentList.SortType

class AssignmentListToolbarViewModel : ViewModel() {

    val showToolbar = MutableLiveData(false)

    val selectedSortType = MutableLiveData(Settings.sortType)

    init {
        selectedSortType.observe(viewModelScope) { sortType ->
            Settings.sortType = sortType
        }
    }

    fun sortAssignments(sortType: SortType) = SortMenuItemSelection(sortType, lazyOf(this)).select()

    /**
     * Restores the starting state: a hidden toolbar and the sort type currently saved in Settings.
     */
    fun reset() {
        showToolbar.value = false
        selectedSortType.value = Settings.sortType
    }

}
