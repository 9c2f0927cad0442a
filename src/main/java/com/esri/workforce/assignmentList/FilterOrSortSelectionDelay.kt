package com.esri.workforce.assignmentList

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Wait briefly, then clear the assignment groups and show the loading indicator if loading is
 * still in progress.
 */
private suspend fun showLoadingAfterDelay(loading: Ref.BooleanRef, model: AssignmentListViewModel) {
  // Loads that finish within 500 ms never clear the list or show the loading indicator.
  delay(500)
  if (loading.element) {
    model.assignmentGroups.value = listOf()
    model.isLoadingAssignments.postValue(true)
  }
}
