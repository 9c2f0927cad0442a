package com.esri.search

/**
 * Defines the parameters for configuring map search.
 *
 * @param enabled               Whether the search is enabled.
 * @param layers                A collection of [LayerSearchConfiguration] objects
 * @param hintText              String to be used as the hint text
 * @param disablePlaceFinder    Whether the place finder is disabled
 */
data class MapSearchConfiguration(
    val enabled: Boolean,
    val layers: Collection<LayerSearchConfiguration>?,
    val hintText: String?,
    val disablePlaceFinder: Boolean?
)
