/*
 * Builds a result factory for one field. The lambda reads the sublayer's name, popup definition,
 * renderer and max scale each time it runs, not when it is created.
 */
package com.esri.search.extension

import android.content.Context
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.search.FeatureSearchResult

internal fun ArcGISSublayer.searchResultGenerator(context: Context, fieldName: String): (feature: Feature, symbol: Symbol) -> FeatureSearchResult {
    return { feature, symbol -> FeatureSearchResult(context, feature, symbol, name, fieldName, popupDefinition, renderer, maxScale) }
}
