/*
 * Contract for a place row in search results, with a fixed title and an observable subtitle,
 * distance and icon.
 */
package com.esri.workforce.assignmentList

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData

interface PlaceSearchListItem : SearchListItem {

    interface Callbacks {

        /**
         * Receives the item whose place details should be shown.
         */
        fun showPlaceDetails(placeSearchListItem: PlaceSearchListItem)
    }

    val title: String
    val subTitle: LiveData<String>
    val distance: LiveData<String>
    val typeImageView: LiveData<out Drawable?>

    /** Makes this item the current one. */
    fun makeItemCurrent()
}
