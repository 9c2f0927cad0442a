/*
 * Suspending wrapper around the map view's graphics overlay identify; it awaits the async call and
 * wraps a non-null result as a GraphicResult.
 */
@file:JvmName("IdentifiableGraphicsOverlayKt")

package com.esri.identify

import android.graphics.Point
import com.esri.agsextensions.await
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView

suspend fun MapView.identifyOverlay(
    overlay: GraphicsOverlay,
    screenPoint: Point,
    tolerance: Double,
    popupsOnly: Boolean,
    maxResults: Int
): GraphicResult? = try {
    identifyGraphicsOverlayAsync(overlay, screenPoint, tolerance, popupsOnly, maxResults).await()?.let {
        GraphicResult(it)
    }
} catch (e: Exception) {
    // Any exception from the call or the await gives null instead of propagating.
    null
}

/**
 * Non-extension form under its own JVM name, called by IdentifiableGraphicsOverlay.
 */
@JvmName("identifyOverlayWith")
suspend fun identifyOverlay(
    mapView: MapView,
    overlay: GraphicsOverlay,
    screenPoint: Point,
    tolerance: Double,
    popupsOnly: Boolean,
    maxResults: Int
): GraphicResult? = mapView.identifyOverlay(overlay, screenPoint, tolerance, popupsOnly, maxResults)
