package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.mapping.view.MapView

/**
 * Sets the view insets on the map view.
 *
 * @param left   the left view inset (in pixels)
 * @param top    the top view inset (in pixels)
 * @param right  the right view inset (in pixels)
 * @param bottom the bottom view inset (in pixels)
 */
fun MapView.setViewInsetsPixels(left: Int, top: Int, right: Int, bottom: Int) {
    // setViewInsets works in density-independent units, so each pixel value is converted first.
    setViewInsets(
        convertPxToDp(left),
        convertPxToDp(top),
        convertPxToDp(right),
        convertPxToDp(bottom)
    )
}

private fun MapView.convertPxToDp(pixels: Int): Double {
    // For example, 48 px at a density of 3.0 gives 16.0.
    return pixels.toDouble() / resources.displayMetrics.density
}

/**
 * Computes the map distance between the top-left screen point of the MapView and a point offset
 * horizontally from it.
 *
 * @param screenDistance the distance to convert from screen to map
 * @return the map distance
 */
fun MapView.screenToDistance(screenDistance: Int): Double {
    // Both points lie on the top edge of the view, so the result reflects the map scale there.
    return GeometryEngine.distanceBetween(
        screenToLocation(android.graphics.Point(0, 0)),
        screenToLocation(android.graphics.Point(screenDistance, 0))
    )
}
