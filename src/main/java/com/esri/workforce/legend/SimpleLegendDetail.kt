/*
 * A legend row indented one level, holding a title and image, compared by title alone.
 */
package com.esri.workforce.legend

import android.graphics.Bitmap

data class SimpleLegendDetail(override val title: String?, override val image: Bitmap?) : LegendRow {
    override val indent = 1

    /**
     * The image is ignored here, so two rows with the same title count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SimpleLegendDetail) return false
        return title == other.title
    }

    override fun hashCode() = title?.hashCode() ?: 0
}
