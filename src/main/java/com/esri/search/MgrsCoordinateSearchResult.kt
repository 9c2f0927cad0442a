/*
 * Turns free text into an MGRS point result for search. The companion's invoke parses the text in
 * the map's spatial reference and drops points outside the optional search area. Only then does it
 * build a result, with a title from the parsed point and a fixed localized subtitle.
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

/**
 * A coordinate search result in the MGRS coordinate system.
 */
internal class MgrsCoordinateSearchResult(
    point: Point,
    symbol: Symbol
) : CoordinateSearchResult(point, symbol) {

    companion object {
        /**
         * Called like a constructor, but returns null instead of a result when the text does not
         * parse as MGRS or the point lies outside the search area.
         */
        operator fun invoke(
            context: Context,
            text: String,
            searchArea: Envelope?,
            coordinateFormatOptions: CoordinateFormatOptions,
            symbol: Symbol
        ): MgrsCoordinateSearchResult? {
            val point = try {
                CoordinateFormatter.fromMgrs(
                    text,
                    coordinateFormatOptions.mapSpatialReference,
                    CoordinateFormatter.MgrsConversionMode.AUTOMATIC
                )
            } catch (e: Exception) {
                // The formatter reports unparseable text by throwing, and any such exception is
                // turned into a null result instead of propagating.
                return null
            }

            return if (isPointContainedInSearchArea(point, searchArea)) {
                MgrsCoordinateSearchResult(point, symbol).apply {
                    // The title reformats the point as MGRS by copying the options with only the
                    // format overridden. If formatting yields null, the user's trimmed input is
                    // shown instead.
                    title = point
                        .coordinateString(context, coordinateFormatOptions.copy(coordinateFormat = CoordinateFormat.MGRS))
                        ?: text.trim()
                    subtitle = context.getString(R.string.com_esri_search_coordinatesearchresult_mgrs_name)
                }
            } else null
        }
    }
}
