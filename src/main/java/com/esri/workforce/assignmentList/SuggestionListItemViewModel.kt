/*
 * Wraps a geocoding suggestion as a list row labelled with the suggestion text and shown with a
 * search icon. Selecting the row asks the callbacks to show that suggestion's details.
 */
package com.esri.workforce.assignmentList

import android.content.Context
import com.esri.arcgisruntime.tasks.geocode.SuggestResult
import com.esri.workforce.R

@Suppress("EqualsOrHashCode")
class SuggestionListItemViewModel(
    private val context: Context,
    val suggestResult: SuggestResult,
    private val callbacks: Callbacks
) : SimpleListItemViewModel(
    suggestResult.label,
    context.getDrawable(R.drawable.ic_search_black_24dp)
) {

    interface Callbacks {

        /**
         * Initiates a request to show the [details][SuggestResult] for a suggestion [suggestResult].
         */
        fun showSuggestionDetails(suggestResult: SuggestResult)
    }

    /**
     * Two items are equal when they wrap equal suggestion results.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? SuggestionListItemViewModel)?.suggestResult == suggestResult
    }

    /** Shows the details of [suggestResult]. */
    override fun makeItemCurrent() {
        callbacks.showSuggestionDetails(suggestResult)
    }
}
