/*
 * Wraps a feature found by a search as a search result with its own graphic and popup. The graphic
 * reuses the feature's geometry when it has one; otherwise it has no geometry and carries copies
 * of the feature's attributes. The init block then takes the title from the named field, and the
 * subtitle from either the layer name or a location-not-available message.
 */
package com.esri.search

import android.content.Context
import com.esri.agsextensions.attributeAsString
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupDefinition
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.Renderer
import com.esri.arcgisruntime.symbology.Symbol

class FeatureSearchResult(
        context: Context,
        feature: Feature,
        symbol: Symbol,
        layerName: String,
        fieldName: String,
        popupDefinition: PopupDefinition?,
        renderer: Renderer?,
        maxScale: Double

) : SearchResult(graphicFromFeature(feature, symbol)) {

    companion object {
        private fun graphicFromFeature(feature: Feature, symbol: Symbol) =
                if (feature.geometry != null) {
                    Graphic(feature.geometry, symbol)
                } else {
                    Graphic().apply {
                        attributes.putAll(feature.attributes)
                        setSymbol(symbol)
                    }
                }
    }

    val feature = feature
    val layerName = layerName
    val renderer = renderer
    val maxScale = maxScale

    /**
     * Uses the supplied popup definition when there is one, and otherwise Popup's constructor that
     * takes only the element.
     */
    val popup: Popup = popupDefinition?.let { Popup(feature as GeoElement, it) } ?: Popup(feature as GeoElement)

    init {
        // Any exception while reading the field, or a null value, leaves the title as an empty
        // string.
        title = try {
            (feature as GeoElement).attributeAsString(fieldName)
        } catch (e: Exception) {
            null
        } ?: ""

        subtitle = if (feature.geometry != null) {
            layerName
        } else {
            context.getString(R.string.com_esri_search_featuresearchresult_location_not_available)
        }
    }
}
