/*
 * Builds the section header above the place search results by formatting the place count into the
 * localized header string that HeaderViewModel receives.
 */
package com.esri.workforce.assignmentList

import android.content.Context
import com.esri.workforce.R

class PlaceHeaderViewModel(context: Context, numberOfPlaces: Int) : HeaderViewModel(
    findTitle(context, numberOfPlaces)
) {
    companion object {
        fun findTitle(context: Context, numberOfPlaces: Int): String {
            return context.getString(R.string.place_search_header_title).format(numberOfPlaces)
        }
    }
}
