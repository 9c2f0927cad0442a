/*
 * Turns typed US National Grid text into a map point and wraps it as a search result, or gives
 * null. The companion `invoke` works as a factory. It parses in the map's spatial reference,
 * checks the point with `isPointContainedInSearchArea`, and then sets the title and subtitle.
 * Callers use it like a constructor but must handle a null result.
 */
package com.esri.search

import android.content.Context
import com.esri.agsextensions.CoordinateFormat
import com.esri.agsextensions.CoordinateFormatOptions
import com.esri.agsextensions.coordinateString
import com.esri.arcgisruntime.geometry.CoordinateFormatter
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.symbology.Symbol

internal class UsngCoordinateSearchResult internal constructor(point: Point, symbol: Symbol) : CoordinateSearchResult(point, symbol) {

    companion object {

        operator fun invoke(
                context: Context,
                string: String,
                searchArea: Envelope?,
                coordinateFormatOptions: CoordinateFormatOptions,
                symbol: Symbol): UsngCoordinateSearchResult? {
            // Parse point from user input.
            val point: Point
            point = try {
                CoordinateFormatter.fromUsng(string, coordinateFormatOptions.mapSpatialReference)
            } catch (e: Exception) {
                // Any exception from parsing gives null instead of being thrown, so text that is
                // not a USNG string simply produces no result.
                return null
            }

            // Check if point is within search area.
            if (!isPointContainedInSearchArea(point, searchArea)) return null

            // Create search result with formatted title and subtitle.
            val result = UsngCoordinateSearchResult(point, symbol)
            // Formats the parsed point back into USNG, changing only the format in the options. If
            // formatting gives null, the trimmed user input is used instead.
            result.title = point.coordinateString(context, coordinateFormatOptions.copy(coordinateFormat = CoordinateFormat.USNationalGrid))
                    ?: string.trim()
            result.subtitle = context.getString(R.string.com_esri_search_coordinatesearchresult_usng_name)

            return result
        }

    }

}
