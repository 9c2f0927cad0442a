package com.esri.workforce.legend

import android.graphics.Bitmap

/** An item within a [LegendSection] on the legend screen. */
sealed interface LegendRow {
    /** The [String] display title of the item. */
    val title: String?

    /** The [Int] indentation level. */
    val indent: Int

    /** The [Bitmap] image of a legend item. Null if this row doesn't have a [Bitmap] image. */
    val image: Bitmap?
}
