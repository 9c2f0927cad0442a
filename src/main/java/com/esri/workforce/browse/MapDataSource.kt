/*
 * Builds a portal query for items tagged with the "Workforce Worker" type keyword and shared to
 * any of the current user's groups, and tells the provider once the first non-empty result
 * arrives. A reload starts the base reload with the cached query. It also launches a background
 * job that fetches the user's group ids and, if they produce a different query, caches that query
 * and reloads again.
 */
package com.esri.workforce.browse

import com.esri.agsextensions.fetchGroupIds
import com.esri.arcgisruntime.portal.PortalUser
import com.esri.browse.datasource.PortalQueryDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapDataSource(title: String, provider: DataProvider) :
    PortalQueryDataSource(title, provider) {

    private var cachedQuery: String? = null
    private var isInitialLoad = true

    /**
     * The launched job runs on a background dispatcher, so the base reload below normally uses the
     * previous query (empty on first use) until the job finishes.
     */
    override fun reloadData() {
        regenerateQuery()
        super.reloadData()
    }

    override fun getQueryString(): String {
        return cachedQuery ?: ""
    }

    override fun notifyItemsChanged() {
        super.notifyItemsChanged()
        // The flag is cleared before the callback, so initialLoadCompleted fires at most once per
        // instance, and empty results never trigger it.
        if (isInitialLoad && items.isNotEmpty()) {
            isInitialLoad = false
            (dataProvider as? DataProvider)?.initialLoadCompleted(this)
        }
    }

    private fun regenerateQuery() {
        val scope = (dataProvider as? DataProvider)?.getCoroutineScope() ?: return
        scope.launch(Dispatchers.Default) {
            // A missing provider, a null fetch result or an empty group list leaves the cached
            // query unchanged.
            val ids = getGroupIds() ?: return@launch
            if (ids.isNotEmpty()) {
                val newQuery =
                    "(typekeywords:\"Workforce Worker\") AND group: ( ${ids.joinToString(" OR ")} )"
                if (newQuery != getQueryString()) {
                    cachedQuery = newQuery
                    // This calls the base implementation directly, skipping regenerateQuery, so
                    // the reload does not start another group fetch.
                    super@MapDataSource.reloadData()
                }
            }
        }
    }

    private suspend fun getGroupIds(): List<String>? {
        val provider = dataProvider as? DataProvider ?: return null
        val user = PortalUser(provider.portal, provider.username)
        return user.fetchGroupIds()
    }


    interface DataProvider : PortalQueryDataSource.DataProvider {
        fun initialLoadCompleted(mapDataSource: MapDataSource)
        val username: String
    }
}
