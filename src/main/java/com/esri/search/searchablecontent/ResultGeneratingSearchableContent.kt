/*
 * Declares searchable content that can also turn a Query into a collection of SearchResult items,
 * wrapped in ResultOf.
 */
package com.esri.search.searchablecontent

import android.content.Context

import com.esri.search.SearchResult
import com.esri.utilities.ResultOf

/** Results generating searchable content. */
interface ResultGeneratingSearchableContent : SearchableContent {
    /**
     * Being suspend, this must be called from a coroutine, and it needs an Android Context as well
     * as the Query.
     */
    suspend fun results(context: Context, query: Query): ResultOf<Collection<SearchResult>, Exception>
}
