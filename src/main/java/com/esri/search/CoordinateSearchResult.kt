/*
 * Base type for search results that place a pin at a coordinate parsed from the query text. The
 * companion's results function asks each coordinate subclass to parse the same query and gathers
 * the non-null ones into a read-only list. It also supplies the popup definitions, and the
 * search-area test that subclasses call before they accept a point.
 */
package com.esri.search

import android.content.Context
import com.esri.agsextensions.CoordinateFormatOptions
import com.esri.agsextensions.PictureMarkerSymbolFactory
import com.esri.arcgisruntime.geometry.CoordinateFormatter
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.popup.PopupDefinition
import com.esri.arcgisruntime.mapping.popup.PopupField
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.utilities.getOrNull
import kotlin.jvm.JvmStatic

open class CoordinateSearchResult(point: Point, symbol: Symbol) : SearchResult(Graphic(point, symbol)) {

    companion object {
        object CoordinateTable {
            object Fields {
                const val subtitle = "subtitle"
            }
        }

        /**
         * Builds a popup whose title comes from the {title} substitution and whose single field
         * shows the subtitle attribute under a localized label.
         */
        fun popupDefinition(context: Context) = PopupDefinition().apply {
            title = "{title}"

            fields.add(PopupField().apply {
                fieldName = CoordinateTable.Fields.subtitle
                label = context.getString(R.string.com_esri_search_coordinatesearchresult_popup_label)
            })
        }

        suspend fun results(
                context: Context,
                query: String,
                searchArea: Envelope?,
                coordinateFormatOptions: CoordinateFormatOptions): Collection<CoordinateSearchResult> {

            val list = mutableListOf<CoordinateSearchResult>()

            // Without a pin symbol nothing can be drawn, so no parsing is attempted and the result
            // is empty.
            val symbol = PictureMarkerSymbolFactory.redPlacePin(context).getOrNull() ?: return emptyList()

            // Projected parsing runs only when latitude-longitude parsing gives null, because
            // adding to a mutable list returns true and so ends the elvis chain. MGRS, USNG and
            // both UTM calls below are always tried.
            LatLonCoordinateSearchResult(context, query, searchArea, coordinateFormatOptions, symbol)?.let { list.add(it) }
                    ?: ProjectedCoordinateSearchResult(context, query, searchArea, coordinateFormatOptions, symbol)?.let { list.add(it) }

            MgrsCoordinateSearchResult(context, query, searchArea, coordinateFormatOptions, symbol)?.let { list.add(it) }

            UsngCoordinateSearchResult(context, query, searchArea, coordinateFormatOptions, symbol)?.let { list.add(it) }

            // The same query is tried under both UTM conversion modes, so one string can yield two
            // UTM results.
            UtmCoordinateSearchResult(context, query, searchArea, CoordinateFormatter.UtmConversionMode.LATITUDE_BAND_INDICATORS,
                    coordinateFormatOptions, symbol)?.let { list.add(it) }

            UtmCoordinateSearchResult(context, query, searchArea, CoordinateFormatter.UtmConversionMode.NORTH_SOUTH_INDICATORS,
                    coordinateFormatOptions, symbol)?.let { list.add(it) }

            return list.toList()
        }

        @JvmStatic
        protected fun isPointContainedInSearchArea(point: Point, searchAreaOrNull: Envelope?): Boolean {
            // A null search area, a point with no spatial reference, or a failed projection all
            // count as outside. The area is projected into the point's spatial reference so that
            // contains compares coordinates in the same system.
            val searchArea = searchAreaOrNull ?: return false
            val p = point.spatialReference ?: return false
            val projectedSearchArea = GeometryEngine.project(searchArea, p) ?: return false
            return GeometryEngine.contains(projectedSearchArea, point)
        }

        /**
         * Same shape as popupDefinition, but the subtitle field's label comes from a different
         * string resource.
         */
        fun coordinatePopupDefinition(context: Context)  = PopupDefinition().apply {
            title = "{title}"

            fields.add(PopupField().apply {
                fieldName = CoordinateTable.Fields.subtitle
                label = context.getString(R.string.coordinate_search_result_type_label)
            })
        }
    }
}
