/*
 * Wraps showPopupMenu as a function object that passes each ActionsPopupMenuInfo to the fragment.
 */
package com.esri.workforce.browse

internal class ShowPopupMenuReference(private val fragment: MapBrowseFragment) : (ActionsPopupMenuInfo) -> Unit {
    override fun invoke(menuInfo: ActionsPopupMenuInfo) = fragment.showPopupMenu(menuInfo)
}
