/*
 * Opens the details screen for a browsed map item, passing the item serialized as JSON text and
 * its thumbnail bitmap as navigation arguments.
 */
package com.esri.workforce.browse

import android.graphics.drawable.BitmapDrawable
import androidx.navigation.fragment.findNavController
import com.esri.workforce.models.LocalPortalItem
import com.google.gson.Gson

/**
 * Navigates to the details of a [MapItemViewModel].
 */

fun navigateToDetails(mapItem: MapItemViewModel, fragment: MapBrowseFragment) {
    // An item without a local copy is wrapped from its portal item, so there is always a
    // LocalPortalItem to serialize.
    val localItem = mapItem.mapBrowseItem.localItem ?: LocalPortalItem(mapItem.mapBrowseItem.portalItem)
    // With no thumbnail drawable, the bitmap argument is null.
    val bitmap = (mapItem.thumbnail.value as BitmapDrawable?)?.bitmap
    val localItemJson = try {
        val gson = Gson()
        gson.toJson(localItem)
    } catch (exception: Exception) {
        // If Gson serialization throws, the function returns without navigating.
        return
    }
    fragment.findNavController().navigate(
        MapBrowseFragmentDirections.actionBrowseToDetails(
            localItemJson,
            bitmap
        )
    )
}
