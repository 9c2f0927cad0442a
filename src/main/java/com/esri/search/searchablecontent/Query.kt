package com.esri.search.searchablecontent

import com.esri.arcgisruntime.geometry.Point

/** Query to search in searchable content. */
data class Query(
    val text: String,
    val searchLocation: Point?,
    val maxResults: Int
)
