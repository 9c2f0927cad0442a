/*
 * Suspending wrapper around the map view's layer identify; it awaits the async call and wraps a
 * non-null result as a FeatureResult.
 */
@file:JvmName("IdentifiableLayerKt")

package com.esri.identify

import android.graphics.Point
import com.esri.agsextensions.await
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.view.MapView

suspend fun MapView.identifyLayer(
    layer: Layer,
    screenPoint: Point,
    tolerance: Double,
    popupsOnly: Boolean,
    maxResults: Int
): FeatureResult? = try {
    identifyLayerAsync(layer, screenPoint, tolerance, popupsOnly, maxResults).await()?.let {
        FeatureResult(it)
    }
} catch (e: Exception) {
    // Any exception from the call or the await gives null instead of propagating.
    null
}
