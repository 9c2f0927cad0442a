/*
 * Searches one sublayer of a multi-layer map service and turns the features it finds into search
 * results. On the first successful call, search loads the sublayer, gets a table for its URL from
 * the cache, and gives that table the sublayer's definition expression. It then loads the table,
 * finds the configured field, and builds a FeatureTableSearchableContent that later calls reuse.
 * results runs search and gives each Feature the sublayer renderer's symbol, or a red pin if the
 * renderer has none.
 */
package com.esri.search.searchablecontent

import android.content.Context
import com.esri.agsextensions.PictureMarkerSymbolFactory
import com.esri.agsextensions.load
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.search.FeatureSearchResult
import com.esri.search.LayerSearchConfiguration
import com.esri.search.SublayerTableCache
import com.esri.search.extension.searchResultGenerator
import com.esri.utilities.ResultOf
import com.esri.utilities.getOrNull
import java.util.concurrent.CancellationException

/**
 * SearchableContent for a single layer within a multi-layer service, and its associated results.
 */
class SublayerSearchableContent(
  private val sublayer: ArcGISSublayer,
  private val configuration: LayerSearchConfiguration,
  private val cache: SublayerTableCache
) : ResultGeneratingSearchableContent {

  /**
   * Stays null until every setup step in search succeeds, so a failed call is retried in full next
   * time.
   */
  private var tableSearchableContent: FeatureTableSearchableContent? = null

  override suspend fun results(
    context: Context,
    query: Query
  ): ResultOf<Collection<FeatureSearchResult>, Exception> {
    val fieldName = configuration.field?.name ?: ""
    val resultGenerator = sublayer.searchResultGenerator(context, fieldName)
    // If the pin can't be made, results returns an empty success without searching.
    val defaultSymbol = PictureMarkerSymbolFactory.redPlacePin(context).getOrNull()
      ?: return ResultOf.Success(emptyList())

    return when (val result = search(query)) {
      is ResultOf.Success -> {
        val results = result.value.mapNotNull {
          // Elements that aren't Features map to null, and mapNotNull drops them.
          when (it) {
            is Feature -> {
              val symbol = sublayer.renderer?.getSymbol(it, true) ?: defaultSymbol
              resultGenerator(it, symbol)
            }
            else -> null
          }
        }
        ResultOf.Success(results)
      }
      is ResultOf.Failure ->
        ResultOf.Failure(result.exception)
    }
  }

  override suspend fun search(query: Query): ResultOf<Collection<GeoElement>, Exception> {
    tableSearchableContent?.let {
      return it.search(query)
    }

    try {
      sublayer.load()
    } catch (exception: Exception) {
      return ResultOf.Failure(exception)
    }

    // A missing service URL is reported as a CancellationException failure.
    val layerUrl = sublayer.mapServiceSublayerInfo?.url
      ?: return ResultOf.Failure(CancellationException())
    val featureTable = cache.table(layerUrl).also { table ->
      table.definitionExpression = sublayer.definitionExpression
    }

    try {
      featureTable.load()
    } catch (exception: Exception) {
      return ResultOf.Failure(exception)
    }

    val fieldName = configuration.field?.name ?: ""
    // With no configured field the name is empty, and a null lookup fails the same way.
    val field = featureTable.getField(fieldName)
      ?: return ResultOf.Failure(CancellationException())

    val exactMatch = configuration.field?.exactMatch ?: false
    // Caching this object skips reloading and cache lookups on later queries.
    return FeatureTableSearchableContent(
      featureTable, field, exactMatch, sublayer.definitionExpression
    ).also {
      tableSearchableContent = it
    }.search(query)
  }
}
