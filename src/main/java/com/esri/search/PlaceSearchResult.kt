/*
 * Wraps a geocoded place as a search result graphic that carries display text and popup
 * attributes. The init block picks a title and writes name, address, phone, website, coordinate
 * and type into the graphic's attributes. It then derives a subtitle, which may also shorten the
 * title, and rewrites the name and subtitle attributes. The companion adds a factory that supplies
 * a red pin symbol, plus a popup definition whose field names match the attribute keys written
 * here.
 */
package com.esri.search

import android.content.Context
import com.esri.agsextensions.PictureMarkerSymbolFactory
import com.esri.agsextensions.attributeAsString
import com.esri.agsextensions.decimalDegreesString
import com.esri.arcgisruntime.mapping.popup.PopupDefinition
import com.esri.arcgisruntime.mapping.popup.PopupField
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.utilities.getOrNull

class PlaceSearchResult(
    context: Context,
    val geocodeResultHelper: GeocodeResultHelper,
    symbol: Symbol,
    customTitle: String? = null
) : SearchResult(
    Graphic(
        geocodeResultHelper.displayLocation?.point,
        symbol
    )
) {

    val placeType: String?
    val score: Double

    init {

        // Falls back from the custom title to a non-empty PlaceName attribute, then to the
        // helper's label, then to an empty string, so title is never null.
        title = customTitle
            ?: geocodeResultHelper.attributeAsNonEmptyString("PlaceName")
            ?: geocodeResultHelper.label
                    ?: ""

        // Written before the subtitle is derived. extractSubtitle may change title later and
        // overwrites this entry at its end.
        graphic.attributes["name"] = title
        graphic.attributes[PlacesTable.Fields.address] = geocodeResultHelper.getAddress()
        graphic.attributes["phone"] = geocodeResultHelper.getPhone()
        graphic.attributes["website"] = geocodeResultHelper.getWebsite()
        // Coordinate text is empty when the helper has no display location. In that case the
        // graphic above was also built with a null point.
        val coordinate = geocodeResultHelper
            .displayLocation
            ?.point
            ?.decimalDegreesString(context)
            ?: ""
        graphic.attributes[PlacesTable.Fields.coordinate] = coordinate
        graphic.attributes[PlacesTable.Fields.type] = geocodeResultHelper.attributeAsNonEmptyString(PlacesTable.Fields.type)

        // Must be assigned before extractSubtitle runs, because that method branches on placeType.
        // If the call came first, it would read the field before it is set.
        placeType = graphic.attributeAsString(PlacesTable.Fields.type)

        extractSubtitle()

        score = geocodeResultHelper.score

    }

    private fun extractSubtitle() {

        // Cities get region (or subregion when region is empty) followed by country. For example,
        // Region "Ontario" and Country "CAN" give "Ontario, CAN". With none of these attributes,
        // the subtitle is empty.
        if (placeType == "City") {

            val subtitleParts = mutableListOf<String>()
            geocodeResultHelper.attributeAsNonEmptyString("Region")?.let { region ->
                subtitleParts.add(region)
            } ?: geocodeResultHelper.attributeAsNonEmptyString("Subregion")?.let { region ->
                subtitleParts.add(region)
            }

            geocodeResultHelper.attributeAsNonEmptyString("Country")?.let { country ->
                subtitleParts.add(country)
            }

            subtitle = subtitleParts.joinToString(", ")

        } else {

            // For other places the subtitle is the address. When it duplicates the title, the
            // title is split at ", ". For example, "12 Main St, Springfield, IL" becomes title "12
            // Main St" and subtitle "Springfield, IL".
            subtitle = geocodeResultHelper.getAddress()
            //when the address repeats the title, split the title into title and subtitle
            if (subtitle == title) {
                val segments = title.split(", ")
                if (segments.size > 1) {
                    title = segments.first()
                    subtitle = segments.drop(1).joinToString(", ")
                } else if (segments.size == 1) {
                    // A title with no comma stays whole, and the duplicate subtitle is cleared.
                    title = segments.first()
                    subtitle = ""
                } else {
                    subtitle = ""
                }
            }

        }

        // Re-syncs the attributes so the popup's {name} title shows the possibly shortened title.
        graphic.attributes["name"] = title
        graphic.attributes["subtitle"] = subtitle

    }

    companion object {

        object PlacesTable {

            /**
             * Used both as graphic attribute keys in init and as popup field names, so each popup
             * field finds its value on the graphic.
             */
            object Fields {
                const val address = "address"
                const val type = "Type"
                const val coordinate = "coordinate"
            }

        }

        suspend fun fromGeocodeResultWithDefaultSymbol(
            context: Context,
            geocodeResultHelper: GeocodeResultHelper,
            customTitle: String? = null
        ): PlaceSearchResult? {
            // No result is produced when the pin symbol is unavailable, so a result never exists
            // without its symbol.
            val symbol = PictureMarkerSymbolFactory.redPlacePin(context).getOrNull() ?: return null
            return PlaceSearchResult(context, geocodeResultHelper, symbol, customTitle)
        }

        fun placesPopupDefinition(context: Context): PopupDefinition {

            //a popup definition is used with Graphic so that its format can include a title
            //to describe the place's name and fields mapped to localized labels
            return PopupDefinition().apply {

                // {name} is filled from the graphic's name attribute, which holds the final title
                // set at the end of extractSubtitle.
                title = "{name}"

                fields.addAll(
                    listOf(
                        PopupField().apply {
                            fieldName = PlacesTable.Fields.coordinate
                            label = context.getString(R.string.place_search_result_coordinate_label)
                        },
                        PopupField().apply {
                            fieldName = PlacesTable.Fields.address
                            label = context.getString(R.string.place_search_result_address_label)
                        },
                        PopupField().apply {
                            fieldName = PlacesTable.Fields.type
                            label = context.getString(R.string.place_search_result_type_label)
                        }
                    )

                )

            }

        }

    }

}
