/*
 * Chooses whether search settings come from the map or from a supplied, possibly null,
 * configuration.
 */
package com.esri.search

sealed class SearchConfiguration {
    object UseMap : SearchConfiguration()

    class Custom(val mapSearchConfiguration: MapSearchConfiguration?) : SearchConfiguration()
}
