/*
 * Parses text in the raw projected form that coordinateString produces in Automatic mode back into
 * a point, for example "1500.5W 2300.25N". Both numbers are parsed with the same raw formatter and
 * signed by their labels, and any mismatch gives null.
 */
package com.esri.agsextensions

import android.content.Context
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import java.util.Locale

object PointFactory {

    fun fromRawCoordinateString(context: Context, coordinateString: String, mapSpatialReferenceOrNull: SpatialReference?): Point? {
        // Only a projected, non-Web Mercator map reference is accepted, the same condition under
        // which raw coordinates are shown. The new point is created in that reference.
        val mapSpatialReference = mapSpatialReferenceOrNull?.takeIf { mapSpatialReferenceOrNull.isProjected && mapSpatialReferenceOrNull.isAnyWebMercator.not() } ?: return null
        // Two numbers, each directly followed by its hemisphere label
        val postalCodes = Regex("^([0-9]+[\\,\\.]{1}[0-9]+)([^ ]+)[ ]+([0-9]+[\\,\\.]{1}[0-9]+)([^ ]+)$")
            .matchEntire(coordinateString.trim())?.groupValues?.takeIf { it.size == 5 } ?: return null
        // Groups 1 and 3 hold the numbers and groups 2 and 4 hold their labels. Each number must
        // contain exactly one comma or period, so a whole number without a separator does not
        // match.
        val nf = GeometryFormatters.rawCoordinateFormatter
        var x: Double = nf.parse(postalCodes[1])?.toDouble() ?: return null
        var y: Double = nf.parse(postalCodes[3])?.toDouble() ?: return null

        val locale = Locale.getDefault()

        // Labels are lower-cased in the default locale, so letter case does not matter. A west
        // label negates x, an east label leaves it unchanged, and any other label rejects the
        // input.
        postalCodes[2].lowercase(locale).also {
            when (it) {
                GeometryFormattingConstants.westLabel(context).lowercase(locale) -> x *= -1.0
                GeometryFormattingConstants.eastLabel(context).lowercase(locale) -> {
                }
                else -> return null
            }
        }
        // The same rule applies to y, with south negating it and north leaving it unchanged.
        postalCodes[4].lowercase(locale).also {
            when (it) {
                GeometryFormattingConstants.southLabel(context).lowercase(locale) -> y *= -1.0
                GeometryFormattingConstants.northLabel(context).lowercase(locale) -> {
                }
                else -> return null
            }
        }
        return Point(x, y, mapSpatialReference)
    }
}
