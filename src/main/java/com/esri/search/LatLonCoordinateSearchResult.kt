/*
 * Parses a latitude-longitude query into a coordinate search result. The invoke operator lets
 * callers write it like a constructor that returns null when the text does not parse or when the
 * point lies outside the search area.
 */
package com.esri.search

import android.content.Context
import com.esri.agsextensions.CoordinateFormatOptions
import com.esri.agsextensions.coordinateString
import com.esri.arcgisruntime.geometry.CoordinateFormatter
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.symbology.Symbol

class LatLonCoordinateSearchResult(point: Point, symbol: Symbol) : CoordinateSearchResult(point, symbol) {

    companion object {
        operator fun invoke(context: Context,
                            query: String,
                            searchAreaOrNull: Envelope?,
                            coordinateFormatOptions: CoordinateFormatOptions,
                            symbol: Symbol): LatLonCoordinateSearchResult? {
            // Parsing uses the map spatial reference from the options, and any exception is taken
            // to mean the query is not in this format.
            val point = try {
                CoordinateFormatter.fromLatitudeLongitude(query, coordinateFormatOptions.mapSpatialReference)
            } catch (ignored: Exception) {
                return null
            }
            if (isPointContainedInSearchArea(point, searchAreaOrNull)) {
                val result = LatLonCoordinateSearchResult(point, symbol)
                // Falls back to the trimmed query when the point cannot be formatted.
                result.title = point.coordinateString(context, coordinateFormatOptions) ?: query.trim()
                result.subtitle = context.getString(R.string.com_esri_search_coordinatesearchresult_lat_lon_name)
                return result
            }
            return null
        }
    }
}
