/*
 * Fetches suggestions, then rebuilds the suggestions section once the suspending lookup finishes.
 */
package com.esri.workforce.assignmentList

suspend fun refreshSuggestions(viewModel: AssignmentListViewModel) {
  viewModel.let {
    it.findSuggestions()
    it.suggestionsSection.value = it.assembleSuggestionsSection()
  }
}
