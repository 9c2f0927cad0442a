package com.esri.workforce.assignmentList

import android.content.Context
import com.esri.search.FeatureSearchResult
import com.esri.workforce.R

/** Creates a header view model that displays the feature layer's name. */
class FeatureLayerHeaderViewModel(context: Context, results: Collection<FeatureSearchResult>) :
    HeaderViewModel(findTitle(context, results)) {

    /**
     * The title is computed in the companion because it is needed in the superclass constructor
     * call, before any instance exists.
     */
    companion object {

        /**
         * Returns the title for the feature layer header by finding the name of the feature layer
         * owning the [results] provided.
         */
        fun findTitle(context: Context, results: Collection<FeatureSearchResult>): String {
            // Try to get the search result's layer
            val title = results.firstOrNull()?.feature?.featureTable?.layer?.name
            ?: // If it doesn't have one, get the table's display name
            results.firstOrNull()?.feature?.featureTable?.displayName
            ?: // Otherwise use the table's name
            results.firstOrNull()?.feature?.featureTable?.tableName
            ?: return ""
            // An empty collection already returned "" above, so count is at least 1 here and only
            // counts above 1 take the formatted branch.
            val count = results.size
            // Format the plural descriptor of the title
            return if (count != 1)
                // The title fills the first format argument and the count the second.
                context.getString(R.string.search_result_feature_layer_name)
                    .format(title, count)
            else title
        }
    }
}
