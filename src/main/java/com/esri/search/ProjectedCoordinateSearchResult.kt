/*
 * Parses raw projected coordinate text into a point result. The companion's invoke converts the
 * text in the map's spatial reference and discards points outside the optional search area. It
 * then labels the result with the formatted coordinate and a localized projected-coordinate
 * subtitle.
 */
package com.esri.search

import android.content.Context
import com.esri.agsextensions.CoordinateFormatOptions
import com.esri.agsextensions.PointFactory
import com.esri.agsextensions.coordinateString
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.symbology.Symbol

/**
 * A coordinate search result in a projected coordinate system.
 */
internal class ProjectedCoordinateSearchResult(
    point: Point,
    symbol: Symbol
) : CoordinateSearchResult(point, symbol) {

    companion object {
        operator fun invoke(
            context: Context,
            text: String,
            searchArea: Envelope?,
            coordinateFormatOptions: CoordinateFormatOptions,
            symbol: Symbol
        ): ProjectedCoordinateSearchResult? {

            // A null from the parser means the text is not a raw coordinate, and the attempt ends
            // with no result.
            val point = PointFactory.fromRawCoordinateString(context,text,coordinateFormatOptions.mapSpatialReference)
                ?: return null

            return if (isPointContainedInSearchArea(point, searchArea)) {

                ProjectedCoordinateSearchResult(point, symbol).apply {

                    // Unlike the MGRS result, this uses the caller's format options unchanged. The
                    // trimmed input is the fallback title when formatting returns null.
                    title = point
                        .coordinateString(context, coordinateFormatOptions)
                            ?: text.trim()
                    subtitle = context.getString(R.string.com_esri_search_coordinatesearchresult_projected_name)

                }

            } else null

        }

    }

}
