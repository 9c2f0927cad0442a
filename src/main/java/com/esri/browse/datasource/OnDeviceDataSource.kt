/*
 * Mirrors the provider's offline items, reloading once on construction and again on each change
 * event.
 */
package com.esri.browse.datasource

class OnDeviceDataSource(title: String, private val dataProvider: DataProvider) : DatasourceBase(title) {

    interface DataProvider : DatasourceDataProvider {
        var offlineItemsChangedEvent: (() -> Unit)?
        fun offlineItems(): List<BrowseItem>
    }

    init {
        dataProvider.offlineItemsChangedEvent = { this@OnDeviceDataSource.reloadData() }
        reloadData()
    }

    /**
     * Replaces the whole list, then notifies; the constructor's first notify finds no listener
     * yet.
     */
    override fun reloadData() {
        val offlineItems = dataProvider.offlineItems()
        _items.clear()
        _items.addAll(offlineItems)
        notifyItemsChanged()
    }
}
