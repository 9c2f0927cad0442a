package com.esri.utilities

import android.content.Context
import androidx.appcompat.widget.ListPopupWindow

/**
 * A pop up window for a [List] of [SelectableListItemViewModel] items.
 */
class SelectableListItemPopupWindow(
    private val items: List<SelectableListItemViewModel>,
    context: Context
): ListPopupWindow(context) {

    init {
        // set the adapter
        setAdapter(SelectableListItemAdapter(items))

        // set the listener to handle selections
        setOnItemClickListener { _, _, position, _ ->
            val selectedItem = items[position]
            // unselect all of the other items
            (items - selectedItem).forEach { item ->
                item.selected.value = false
            }
            // select the item and call the handler
            selectedItem.selected.value = true
            // Selection flags are updated before the handler runs, so onSelected already sees this
            // item selected.
            selectedItem.onSelected()
            // dismiss the window
            dismiss()
        }

        // Modal, so the window takes all touch and key input while shown.
        isModal = true
    }
}
