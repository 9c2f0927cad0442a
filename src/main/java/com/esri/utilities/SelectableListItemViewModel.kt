package com.esri.utilities

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData

/**
 * View model for an individual selectable list item.
 */
class SelectableListItemViewModel(
    text: String,
    icon: Drawable? = null,
    selected: Boolean = false,
    val onSelected: () -> (Unit)
) {
    /**
     * The title of the selectable item.
     */
    val text = MutableLiveData(text)

    /**
     * LiveData boolean that is true if the item is currently selected,
     * and false otherwise.
     */
    val selected = MutableLiveData(selected)

    /**
     * The optional icon for the selectable item.
     */
    val icon = MutableLiveData(icon)

}
