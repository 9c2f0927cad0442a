/*
 * Declares a section that reloads its data, reports changes to a listener, and lists items not
 * shown elsewhere.
 */
package com.esri.browse

import com.esri.browse.datasource.BrowseItem

interface BrowseSection {

    interface Callbacks {
        fun sectionHasChanges(section: BrowseSection)
    }

    var listener: Callbacks?
    val title: String

    fun reloadData()

    fun visibleItems(alreadyPresented: Set<String>): List<BrowseItem>

}
