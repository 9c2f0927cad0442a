/*
 * Defines a suspendable search that returns matching geo elements or an exception.
 */
package com.esri.search.searchablecontent

import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.utilities.ResultOf

interface SearchableContent {
  suspend fun search(query: Query): ResultOf<Collection<GeoElement>, Exception>
}
