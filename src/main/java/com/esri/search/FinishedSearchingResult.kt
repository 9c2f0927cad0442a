/*
 * Pairs an optional recents entry with optional geocode suggestion results.
 */
package com.esri.search

import com.esri.arcgisruntime.tasks.geocode.GeocodeResult

data class FinishedSearchingResult(
        val addToRecents: String?,
        val suggestResults: Collection<GeocodeResult>?
)
