/*
 * Pairs a section header with the mutable list of map items shown under it.
 */
package com.esri.workforce.browse

data class BrowseGroup(
    val header: HeaderViewModel,
    var items: List<MapItemViewModel>
)
