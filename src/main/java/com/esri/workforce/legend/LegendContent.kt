/*
 * Builds a legend tree for one layer content. load fetches its legend infos and, at the same time,
 * loads its visible sublayers that can show in a legend, recursing into each. flatten then walks
 * that tree at a given map scale to produce the rows to display. load must finish before flatten
 * is useful, because both lists start empty.
 */
package com.esri.workforce.legend

import com.esri.agsextensions.fetchLegendInfos
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.utilities.ResultOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Presents a displayed legend group ([LayerContent]) in a legend.
 */
data class LegendContent(val layerContent: LayerContent, override val indent: Int) : LegendRow {

    override val title = layerContent.name

    override val image = null

    internal var legendDetails = emptyList<LegendDetail>()
        private set
    internal var sublayers = emptyList<LegendContent>()
        private set

    suspend fun load(): Unit = coroutineScope {

        when {
            // Once either list holds data, load does nothing, so repeated calls don't fetch again.
            // A load that left both lists empty will run again.
            legendDetails.isNotEmpty() -> return@coroutineScope;
            sublayers.isNotEmpty() -> return@coroutineScope;
        }

        launch {
            legendDetails = when (val result = layerContent.fetchLegendInfos()) {
                is ResultOf.Success -> result.value.map { LegendDetail(it, indent + 1) }
                is ResultOf.Failure -> {
                    // A failed fetch leaves the details empty. Cancellation is the exception: it
                    // is rethrown so the surrounding scope cancels instead of showing the group as
                    // having no legend.
                    if (result.exception is CancellationException) {
                        throw result.exception
                    }
                    emptyList()
                }
            }
        }

        if (layerContent.subLayerContents.isNotEmpty()) {
            // Runs alongside the legend fetch. coroutineScope returns only after both jobs finish,
            // including every nested sublayer load.
            launch {
                sublayers = layerContent.subLayerContents
                    .filter { it.isVisible && it.canShowInLegend() }
                    .map { LegendContent(it, indent + 1) }

                sublayers.forEach { it.load() }
            }
        }
    }

    fun flatten(currentScale: Double, addGroupNames: Boolean): List<LegendRow> {
        val legendRows = mutableListOf<LegendRow>()

        // Content hidden at this scale contributes no rows, and neither do its sublayers.
        if (!layerContent.isVisibleAtScale(currentScale)) {
            return legendRows
        }

        when {
            // When details exist they win, and sublayers are not flattened.
            legendDetails.isNotEmpty() -> {
                if (addGroupNames) {
                    legendRows.add(this)
                }
                legendRows.addAll(legendDetails)
            }
            else -> {
                val nestedRows = mutableListOf<LegendRow>()
                sublayers.forEach {
                    // Nested groups always get their own title row.
                    nestedRows.addAll(it.flatten(currentScale, true))
                }

                // A group whose sublayers produce no rows is dropped, title included. For example,
                // with no details and two sublayers that are both out of scale, the result is
                // empty.
                if (nestedRows.isNotEmpty()) {
                    if (addGroupNames) {
                        legendRows.add(this)
                    }
                    legendRows.addAll(nestedRows)
                }
            }
        }

        return legendRows
    }
}
