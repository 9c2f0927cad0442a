package com.esri.agsextensions

import android.content.res.Resources
import android.graphics.Bitmap

import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.popup.Popup

/**
 * Load a symbol for the [Popup].
 *
 * @param scale the scaling factor to apply to the returned image. This would typically be the
 * screen density. For common density values from screen densities, please see
 * [android.util.DisplayMetrics].
 */
suspend fun Popup.loadSymbol(scale: Float): Bitmap {
    return symbol.createSwatch(0, scale)
}

/**
 * The popup title with HTML stripped, if set and not empty; otherwise a default value provided
 * by our Resources, depending on whether the Feature is new.
 *
 * @param resources API to query localized resources.
 */
fun Popup.geoElementTitle(resources: Resources): String {
    // Trimming runs before stripping. A null title, or one that is empty after stripping, falls
    // back to a default resource. For example, "A<br>B" becomes A, a newline, then B.
    return title?.trim()?.strippingHtml?.let {
        if (it.isEmpty()) null else it
    } ?: if (geoElement is Feature) {
        // Only a Feature with a null objectId gets the new-feature default. Every other case,
        // including elements that are not Features, gets the existing-feature default.
        if ((geoElement as Feature).objectId == null) {
            // This Feature has an unassigned Object Id. It's new
            resources.getString(R.string.geoElementTitle_new_feature_default)
        } else {
            resources.getString(R.string.geoElementTitle_existing_feature_default)
        }
    } else {
        resources.getString(R.string.geoElementTitle_existing_feature_default)
    }
}

/**
 * Strip Html from the string: <br> becomes a newline, &amp;, &lt; and &gt; are decoded,
 * then all remaining tags are removed.
 */
internal val String.strippingHtml: String
    get() = replace("<br>", "\n", true)
            .replace("&amp;", "&", true)
            .replace("&lt;", "<", true)
            .replace("&gt;", ">", true)
            .replace(("<[^>]+>").toRegex(), "")
