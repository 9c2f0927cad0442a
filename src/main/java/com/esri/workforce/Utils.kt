/*
 * Builds display helpers: a drawable tinted with the medium-emphasis icon colour, and a popup
 * subtitle chosen by the element's geometry type, which is an address for point features, a length
 * for lines or an area for polygons, formatted in the current user's unit system.
 */
package com.esri.workforce

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.esri.agsextensions.naturalFormattedAreaString
import com.esri.agsextensions.naturalFormattedLengthString
import com.esri.agsextensions.reverseGeocodeAddress
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.authentication.UserService

// # Context

fun Context.loadThemedImage(@DrawableRes id: Int): Drawable? = getDrawable(id)?.apply {
    // The tint runs inside apply on the safe-call result, so it is only applied when getDrawable
    // finds the resource.
    DrawableCompat.setTint(this, ContextCompat.getColor(this@loadThemedImage, R.color.color_icon_medium_emphasis))
}

// # Popup

suspend fun popupSubtitleProvider(
    popupElement: GeoElement?,
    resources: Resources,
    locator: LocatorTask?
): String? {
    // Returns an empty string for a missing element, not null; null comes only from the point
    // branch.
    if (popupElement == null) return ""
    val geometry = popupElement.geometry ?: return ""
    // For example, a Polyline with no signed-in user or unit system falls through the elvis to "",
    // and a Point that is not a Feature also gives "".
    return when (geometry) {
        is com.esri.arcgisruntime.geometry.Point -> when (popupElement) {
            is com.esri.arcgisruntime.data.Feature -> locator?.reverseGeocodeAddress(geometry)
            else -> ""
        }
        is com.esri.arcgisruntime.geometry.Polyline -> UserService.user?.unitSystem?.let { unitSystem ->
            resources.getString(R.string.length_format, geometry.naturalFormattedLengthString(resources, unitSystem))
        } ?: ""
        is com.esri.arcgisruntime.geometry.Polygon -> UserService.user?.unitSystem?.let { unitSystem ->
            resources.getString(R.string.area_format, geometry.naturalFormattedAreaString(resources, unitSystem))
        } ?: ""
        else -> ""
    }
}
