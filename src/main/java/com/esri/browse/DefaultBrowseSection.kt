/*
 * Adapts a Datasource to a BrowseSection by becoming the datasource's listener on construction and
 * relaying each change to its own listener.
 */
package com.esri.browse

import com.esri.browse.datasource.BrowseItem
import com.esri.browse.datasource.Datasource
import java.text.Collator

/**
 * A [BrowseSection] backed by a [Datasource].
 */
class DefaultBrowseSection(
    private val datasource: Datasource
) : BrowseSection,
    Datasource.Callbacks {

    override val title: String
        get() = datasource.title

    override var listener: BrowseSection.Callbacks? = null

    init {
        datasource.listener = this
    }

    override fun datasourceDidChange() {
        listener?.sectionHasChanges(this)
    }

    private val collator: Collator by lazy { Collator.getInstance() }

    /**
     * Items whose itemId is in alreadyPresented are dropped, and the rest are sorted by title with
     * the default locale's Collator, so titles "Zoo" and "apple" sort as apple then Zoo, unlike
     * plain string order.
     */
    override fun visibleItems(alreadyPresented: Set<String>): List<BrowseItem> {
        return datasource.items.filter { !alreadyPresented.contains(it.itemId) }
            .sortedWith { o1, o2 ->
                collator.compare(o1.title, o2.title)
            }
    }

    override fun reloadData() {
        datasource.reloadData()
    }

}
