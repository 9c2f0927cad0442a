/*
 * Makes a map layer identifiable: it takes its display name from the layer and hands identify to
 * identifyLayer together with its popupsOnly flag.
 */
package com.esri.identify

import android.graphics.Point
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.MapView

class IdentifiableLayer(
    private val layer: Layer,
    override val contentType: IdentifiableContentType = IdentifiableContentType.Layer(),
    override val popupsOnly: Boolean = true
) : IdentifiableContent {

    /**
     * Read from the layer on each access.
     */
    override val name: String get() = layer.name

    override suspend fun identify(
        mapView: MapView,
        screenPoint: Point,
        tolerance: Double,
        maxResults: Int
    ) = mapView.identifyLayer(layer, screenPoint, tolerance, popupsOnly, maxResults)
}
