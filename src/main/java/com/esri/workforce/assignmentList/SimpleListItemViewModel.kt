package com.esri.workforce.assignmentList

import android.graphics.drawable.Drawable

/**
 * Base for rows showing a title and an icon; image may be null.
 */
open class SimpleListItemViewModel(
    val title: String,
    val image: Drawable?
) : SearchListItem {

    /** Makes this item the current one; does nothing by default. */
    open fun makeItemCurrent() {
    }
}
