/*
 * Searches a feature layer's features and turns the matches into search results with symbols. The
 * first search loads the layer and its feature table, then builds a table-based searchable content
 * from the configured field, the match mode and the layer's definition expression. That content is
 * cached, so later searches skip loading. Each result passes a matched feature to the layer's
 * result generator with its renderer symbol, or a fallback pin.
 */
package com.esri.search.searchablecontent

import android.content.Context

import com.esri.agsextensions.PictureMarkerSymbolFactory
import com.esri.agsextensions.load
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.search.FeatureSearchResult
import com.esri.search.LayerSearchConfiguration
import com.esri.search.extension.searchResultGenerator
import com.esri.utilities.ResultOf
import com.esri.utilities.getOrNull

import java.util.concurrent.CancellationException

class FeatureLayerSearchableContent(
    private val layer: FeatureLayer,
    private val configuration: LayerSearchConfiguration
) : ResultGeneratingSearchableContent {
    /**
     * Null until a search gets through loading. Once set, every search reuses it, so the field and
     * definition expression it was built with are kept.
     */
    private var tableSearchableContent : FeatureTableSearchableContent? = null

    override suspend fun results(
        context: Context,
        query: Query
    ): ResultOf<Collection<FeatureSearchResult>, Exception> {
        val featureResultBuilder = layer.searchResultGenerator(context, configuration.field?.name ?: "")
        // Fallback marker for features the layer renderer has no symbol for
        val defaultFeatureSymbol = PictureMarkerSymbolFactory.redPlacePin(context).getOrNull() ?: return ResultOf.Success(listOf<FeatureSearchResult>())
        return when(val featureSearchResult = search(query)) {
            is ResultOf.Success -> {
                // Elements that are not Features are dropped by mapNotNull.
                ResultOf.Success(featureSearchResult.value.mapNotNull {
                    (it as? Feature)?.let { feature ->
                        featureResultBuilder(feature, layer.renderer?.getSymbol(feature, true) ?: defaultFeatureSymbol)
                    }
                })
            }
            is ResultOf.Failure -> {
                ResultOf.Failure(featureSearchResult.exception)
            }
        }
    }

    override suspend fun search(query: Query) : ResultOf<Collection<GeoElement>, Exception> {
        tableSearchableContent?.also {
            return it.search(query)
        }

        try {
            layer.load()
        }
        catch (e: Exception) {
            return ResultOf.Failure(e)
        }

        // A missing table or field fails with a CancellationException and caches nothing, so the
        // next call tries loading again.
        val table = layer.featureTable ?: return ResultOf.Failure(CancellationException())

        try {
            table.load()
        }
        catch (e: Exception) {
            return ResultOf.Failure(e)
        }

        val searchField = table.getField(configuration.field?.name ?: "") ?: return ResultOf.Failure(CancellationException())
        // When no field is configured, matching is not exact.
        val exactMatchRequired = configuration.field?.exactMatch ?: false
        return FeatureTableSearchableContent(
            table,
            searchField,
            exactMatchRequired,
            layer.definitionExpression
        ).also {
            tableSearchableContent = it
        }.search(query)
    }
}
