package com.esri.search

import com.esri.agsextensions.visibleFlattenedOperationalLayers
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.google.gson.annotations.SerializedName

/**
 * Defines the parameters necessary for searching a layer of the map.
 *
 * @param layerId   _id_ of target layer to search against (must be contained in ArcGISMap.operationalLayers)
 * @param subLayerId _subLayer_ of target sublayer to search against
 * @param field     see [SearchField]
 */
data class LayerSearchConfiguration(
    @SerializedName("id") val layerId: String,
    @SerializedName("subLayer") val subLayerId: Int?,
    val field: SearchField?
) {
    /**
     * Searches only visible layers, flattened so nested layers can match. Returns the first layer
     * whose id equals layerId, or null when that layer is hidden or absent.
     */
    fun findLayerIfVisible(map: ArcGISMap): Layer? = map.visibleFlattenedOperationalLayers
        .firstOrNull { it.id == layerId }

    /**
     * Generates a search query ID from the backing layer, sublayer, and [query]
     *
     * @param query the string to be searched
     */
    fun queryId(query: String): String = "$layerId-${subLayerId ?: 0}-$query"

}
