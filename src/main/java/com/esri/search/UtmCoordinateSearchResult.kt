/*
 * Turns typed UTM text into a map point and wraps it as a search result, or gives null. The
 * companion `invoke` parses the text with the caller's conversion mode in the map's spatial
 * reference. It then rejects points that fail `isPointContainedInSearchArea`. Next it formats the
 * title and picks a subtitle from that same conversion mode, so the caller's choice of mode
 * affects both the parsed point and the label.
 */
package com.esri.search

import android.content.Context
import com.esri.agsextensions.CoordinateFormat
import com.esri.agsextensions.CoordinateFormatOptions
import com.esri.agsextensions.coordinateString
import com.esri.arcgisruntime.geometry.CoordinateFormatter
import com.esri.arcgisruntime.geometry.CoordinateFormatter.UtmConversionMode
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.symbology.Symbol

internal class UtmCoordinateSearchResult internal constructor(point: Point, symbol: Symbol) : CoordinateSearchResult(point, symbol) {

    companion object {

        operator fun invoke(
                context: Context,
                string: String,
                searchArea: Envelope?,
                conversionMode: UtmConversionMode,
                coordinateFormatOptions: CoordinateFormatOptions,
                symbol: Symbol): UtmCoordinateSearchResult? {
            // Parse point from user input.
            val point: Point
            point = try {
                // The conversion mode decides whether the letter after the zone number is read as
                // a north/south hemisphere indicator or a latitude band. The same text can
                // therefore parse to different points.
                CoordinateFormatter.fromUtm(string, coordinateFormatOptions.mapSpatialReference, conversionMode)
            } catch (e: Exception) {
                // Any parsing exception gives null, so input that does not match is reported as no
                // result.
                return null
            }

            // Check if point is within search area.
            if (!isPointContainedInSearchArea(point, searchArea)) return null

            // Create search result with formatted title and subtitle.
            val result = UtmCoordinateSearchResult(point, symbol)
            // Formats the point back into UTM, falling back to the trimmed input when formatting
            // gives null.
            result.title = point.coordinateString(context, coordinateFormatOptions.copy(coordinateFormat = CoordinateFormat.UTM))
                    ?: string.trim()
            // Each conversion mode has its own subtitle string, which shows the user how the
            // letter was read.
            result.subtitle = when (conversionMode) {
                UtmConversionMode.NORTH_SOUTH_INDICATORS -> context.getString(R.string.com_esri_search_coordinatesearchresult_utm_h_name)
                UtmConversionMode.LATITUDE_BAND_INDICATORS -> context.getString(R.string.com_esri_search_coordinatesearchresult_utm_z_name)
            }

            return result
        }

    }

}
