/*
 * Drives the map while compass navigation is on. updateLine stores the line and replaces the
 * overlay's single dotted graphic. onEnabled switches the location display to compass auto-pan and
 * rescales the map so the stored line's buffered ellipse fits the view. onDisabled restores the
 * saved initial zoom scale and falls back to recentring. Both onEnabled and onDisabled clear the
 * overlay without redrawing it, so the line shows again only on the next updateLine call.
 */
package com.esri.workforce.compass

import androidx.core.content.ContextCompat
import com.esri.agsextensions.await
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.workforce.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper class for managing compass navigation-related map settings and graphic mutations.
 * This class sets the current location display to auto pan in compass navigation mode on [onEnabled]
 * and reverts location display state in [onDisabled]. It owns and manages the graphics overlay
 * that is used to draw a line from the user location to a feature that should be found using
 * compass navigation.
 */
class CompassNavigationTool(
    private val graphicsOverlay: GraphicsOverlay,
    private val mapView: MapView,
    scope: CoroutineScope
) : CoroutineScope by scope {
    private var compassNavigationLine: CompassNavigationLine? = null
    private val locationDisplay: LocationDisplay = mapView.locationDisplay
    /**
     * Captured at construction so onDisabled can restore it after onEnabled zeroes it.
     */
    private val defaultInitialZoomScale = locationDisplay.initialZoomScale
            
    fun onEnabled() {
        graphicsOverlay.graphics.clear()
        locationDisplay.run {
            // Zeroed while navigating; the map scale is instead computed from the line below and
            // restored in onDisabled.
            initialZoomScale = 0.0
            autoPanMode = LocationDisplay.AutoPanMode.COMPASS_NAVIGATION
        }
        launch {
            // Scale and extent are read before any change, so the expansion factors compare
            // against what is currently shown.
            val viewpointScale = mapView.mapScale
            val viewpointExtent = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)
                .targetGeometry.extent
            // With no stored line, the map keeps its current scale.
            compassNavigationLine?.apply {
                val bufferedEllipse = withContext(Dispatchers.Default) {
                    // Buffering by the line length widens the start-centred ellipse beyond the
                    // line's end; this runs on the default dispatcher, off the caller's thread.
                    GeometryEngine.buffer(ellipse, distance ?: 0.0)
                }
                val extent = bufferedEllipse.extent
                val expansionFactorX = extent.width / viewpointExtent.width
                val expansionFactorY = extent.height / viewpointExtent.height
                // Scale grows by the larger ratio so the buffered extent fits both ways. For
                // example, scale 10000 with ratios 3 and 2 becomes 30000. Equal ratios fall to
                // else, where either ratio gives the same result.
                val newScale = when {
                    expansionFactorX > expansionFactorY -> viewpointScale * expansionFactorX
                    expansionFactorY > expansionFactorX -> viewpointScale * expansionFactorY
                    else -> viewpointScale * expansionFactorX
                }
                // Suspends until the map has applied the new scale.
                mapView.setViewpointScaleAsync(newScale).await()
            }
        }
    }
    
    fun onDisabled() {
        graphicsOverlay.graphics.clear()
        locationDisplay.initialZoomScale = defaultInitialZoomScale
        // Only leaves compass mode if still in it, so a different pan mode set after onEnabled is
        // kept.
        if (locationDisplay.autoPanMode == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION) {
            locationDisplay.autoPanMode = LocationDisplay.AutoPanMode.RECENTER
        }
    }
    
    fun updateLine(navigationLine: CompassNavigationLine?) {
        // Stored even when null, so a later onEnabled rescales only for the current line.
        compassNavigationLine = navigationLine
        // Cleared before the null check, so passing null removes the drawn line.
        graphicsOverlay.graphics.clear()
        navigationLine ?: return
        val points = navigationLine.run { listOf(start, end) }
        val polyline = Polyline(PointCollection(points))
        // Dotted line of width 3 in the compass colour taken from resources.
        val symbol = SimpleLineSymbol(
            SimpleLineSymbol.Style.DOT,
            ContextCompat.getColor(mapView.context, R.color.color_compass),
            3f
        )
        val graphic = Graphic(polyline, symbol)
        graphicsOverlay.graphics.add(graphic)
    }
}
