/*
 * Default datasource with an empty list that never reloads; subclasses fill _items and call
 * notifyItemsChanged.
 */
package com.esri.browse.datasource

open class DatasourceBase(override val title: String) : Datasource {
    override fun reloadData() {
        /* no-op */
    }

    override var listener: Datasource.Callbacks? = null

    protected var _items = mutableListOf<BrowseItem>()
    override val items: List<BrowseItem>
        get() = _items

    /**
     * Does nothing while no listener is set.
     */
    protected open fun notifyItemsChanged() {
        listener?.datasourceDidChange()
    }
}
