/*
 * A list row showing one title and value pair. The row runs a supplied action when used, and the
 * action plays no part in equality.
 */
package com.esri.popupui.details

import com.esri.popupui.R

data class PopupAttributeViewModel(
    val attributeTitle: String,
    val attributeValue: String,
    val itemAction: () -> Unit
) : PopupDetailsContent {
    override val itemViewType: Int  = R.layout.popup_details_attribute_item

    fun doItemAction() = itemAction()

    override fun equals(other: Any?): Boolean {
        // Only title, value and view type are compared, so two rows with the same text are equal
        // whatever their callbacks.
        val that = (other as? PopupAttributeViewModel) ?: return false

        return this.attributeTitle == that.attributeTitle &&
            this.attributeValue == that.attributeValue &&
            this.itemViewType == that.itemViewType
    }
}
