package com.esri.workforce.legend

import androidx.lifecycle.ViewModel

sealed class LegendListItemViewModel constructor(private val legendItem: LegendRow) : ViewModel() {

    /** The [String] title of the legend item. */
    open val title: String? by lazy {
        // Underscores become spaces, e.g. "Work_Order" shows as "Work Order".
        legendItem.title?.replace("_", " ")
    }

    /** The [Int] indent for the item in the list. */
    val indent = legendItem.indent

    /**
     * Equality and hash depend only on the wrapped row, so list diffing matches view models by
     * their row.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is LegendListItemViewModel) {
            legendItem == other.legendItem
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return legendItem.hashCode()
    }

}
