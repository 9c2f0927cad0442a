package com.esri.workforce.assignmentList

import android.content.Context
import com.esri.search.RecentSearch
import com.esri.workforce.R

/**
 * Two items are equal when they wrap equal recentSearch values; context and callbacks are ignored.
 */
@Suppress("EqualsOrHashCode")
class RecentListItemViewModel(
    private val context: Context,
    private val recentSearch: RecentSearch,
    private val callbacks: Callbacks
) : SimpleListItemViewModel(
    recentSearch.searchString,
    context.getDrawable(R.drawable.ic_history_black_24dp)
) {

    /**
     * The item only forwards its own recentSearch; the host performs the search or the removal.
     */
    interface Callbacks {

        /** Initiates a request to search [recentSearch]. */
        fun searchRecent(recentSearch: RecentSearch)

        /** Initiates a request to [remove] [recentSearch]. */
        fun remove(recentSearch: RecentSearch)
    }

    override fun equals(other: Any?): Boolean {
        return (other as? RecentListItemViewModel)?.recentSearch == recentSearch
    }

    /** Performs the [recentSearch] action. */
    override fun makeItemCurrent() {
        callbacks.searchRecent(recentSearch)
    }

    /** Initiates a request to [remove] [recentSearch]. */
    fun remove() {
        callbacks.remove(recentSearch)
    }
}
