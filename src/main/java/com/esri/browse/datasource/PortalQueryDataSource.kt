/*
 * Fills the list by paging through a portal search. reloadData cancels the previous load's job,
 * clears the list and runs loadData on a fresh job; loadPage appends each page's new items,
 * notifies, and follows the next-page parameters. The object's own lock guards the job swap and
 * every change to _items.
 */
package com.esri.browse.datasource

import com.esri.agsextensions.findItems
import com.esri.agsextensions.load
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.utilities.getOrNull
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PortalQueryDataSource(title: String, val dataProvider: DataProvider) : DatasourceBase(title) {
    /**
     * The base returns an empty string, which makes loadData stop before querying.
     */
    open fun getQueryString(): String = ""

    private var currentLoadJob : CompletableJob = Job()

    protected val portal: Portal get() = dataProvider.portal
    protected val additionalQuery: String get() = dataProvider.getPredefinedFilter()

    interface DataProvider : DatasourceDataProvider {
        fun getCoroutineScope() : CoroutineScope
        fun getPredefinedFilter() : String
    }

    // MapDataSource reloads from a background thread too: the swap of jobs is done under one lock
    @Synchronized
    override fun reloadData() {
        currentLoadJob.cancel()
        val loadJob = Job().also { currentLoadJob = it }

        dataProvider.getCoroutineScope().launch {
            synchronized(this@PortalQueryDataSource) {
                // a reload that came in before this one started supersedes it
                if (loadJob.isCancelled) return@launch
                _items.clear()
            }
            notifyItemsChanged()

            // Cancelling loadJob in a later reload cancels this work too.
            withContext(loadJob + Dispatchers.Default) { loadData() }
        }
    }

    internal suspend fun loadData() {
        try {
            // A portal that fails to load ends the load with the list empty.
            portal.load()
        } catch (e: Exception) { return }
        if (!coroutineContext.isActive) return

        // With query "type:Map", the search becomes "type:Map" + the date clause + the predefined
        // filter.
        val queryString = getQueryString().takeIf { it.isNotEmpty() }?.run { this + dateFilterForPortal(portal) + additionalQuery } ?: return
        val pageQuery = PortalQueryParameters(queryString)

        // The first page is widened to one more than the list's size only when the list already
        // exceeds the default limit; otherwise it asks for 100.
        if (_items.size > pageQuery.limit) {
            pageQuery.limit = items.size + 1
        } else {
            pageQuery.limit = 100
        }

        loadPage(pageQuery)
    }

    private suspend fun loadPage(pageQuery : PortalQueryParameters?) {
        if (pageQuery == null || !coroutineContext.isActive) return
        val context = coroutineContext
        val queryResult = portal.findItems(pageQuery).getOrNull() ?: return
        if (!queryResult.results.isNullOrEmpty()) {
            synchronized(this) {
                // Rechecked under the lock, so a load cancelled by a newer reload adds nothing.
                if (!context.isActive) return
                val items = queryResult.results
                    .filterNot { item -> _items.any { it.itemId == item.itemId } }
                    .mapNotNull { dataProvider.convertItem(it) }
                _items.addAll(items)
            }
            notifyItemsChanged()
        }
        if (!coroutineContext.isActive) return
        // Paging ends when a page has no next parameters.
        loadPage(queryResult.nextQueryParameters)
    }

    companion object {
        // Query clause matching items modified up to now, or owned by the signed-in user.
        fun dateFilterForPortal(portal: Portal?): String {
            val time = System.currentTimeMillis()
            var clause = String.format(" AND (modified: [0000001406823759673 TO 000000%s]", time)
            // Without a signed-in username only the modified range remains; either way the
            // parenthesis opened above closes on return.
            portal?.user?.username?.let { username -> clause = "$clause OR owner: $username" }
            return "$clause)"
        }
    }
}
