/*
 * Makes a graphics overlay identifiable by delegating to identifyOverlay and choosing whether to
 * ask for popups or for the graphics themselves. When popupsOnly is set and the overlay has no
 * popup definition, it installs one before identifying so that popups can be produced.
 */
package com.esri.identify

import android.graphics.Point
import com.esri.arcgisruntime.mapping.popup.PopupDefinition
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView

class IdentifiableGraphicsOverlay(
    private val graphicsOverlay: GraphicsOverlay,
    override val name: String,
    override val contentType: IdentifiableContentType,
    override val popupsOnly: Boolean = true
) : IdentifiableContent {

    override suspend fun identify(
        mapView: MapView,
        screenPoint: Point,
        tolerance: Double,
        maxResults: Int
    ) = if (graphicsOverlay.popupDefinition == null) {
        if (popupsOnly) {
            // Changes the shared overlay: the definition stays, so later calls take the else
            // branch. The title template draws on each graphic's name attribute.
            graphicsOverlay.popupDefinition = PopupDefinition().apply {
                title = "{name}"
            }
            identifyOverlay(mapView, graphicsOverlay, screenPoint, tolerance, true, maxResults)
        } else {
            // Without a popup definition, identify the graphics themselves
            identifyOverlay(mapView, graphicsOverlay, screenPoint, tolerance, false, maxResults)
        }
    } else {
        // A definition is already present, so popupsOnly is passed through as given.
        identifyOverlay(mapView, graphicsOverlay, screenPoint, tolerance, popupsOnly, maxResults)
    }
}
