/*
 * Row contract: layout id as view type, title, and tap action.
 */
package com.esri.popupui.details.relatedrecords

interface RelatedElementItem {
    val itemViewType: Int

    val title: String

    fun doItemAction()
}
