/*
 * Pairs a search string with an optional geocode result helper as plain data.
 */
package com.esri.search

data class RecentSearch(val searchString: String,
                        val geocodeResultHelper: GeocodeResultHelper?)
