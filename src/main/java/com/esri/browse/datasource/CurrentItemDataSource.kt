/*
 * Shows the provider's current item as a list of zero or one, refreshed whenever the provider
 * signals a change.
 */
package com.esri.browse.datasource

import kotlin.properties.Delegates

class CurrentItemDataSource(title: String, private val dataProvider: DataProvider) : DatasourceBase(title) {
    interface DataProvider : DatasourceDataProvider {
        val browseItem: BrowseItem?
        var onCurrentItemChangedEvent: (() -> Unit)?
    }

    init {
        dataProvider.onCurrentItemChangedEvent = { this@CurrentItemDataSource.reloadData() }
    }

    /**
     * Every assignment notifies, even when the item is unchanged; nothing loads until the first
     * reload.
     */
    private var currentItem: BrowseItem? by Delegates.observable(null) { _, _, _ ->
        notifyItemsChanged()
    }

    override val items: List<BrowseItem>
        get() = listOfNotNull(currentItem)

    override fun reloadData() {
        currentItem = dataProvider.browseItem
    }
}
