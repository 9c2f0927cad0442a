/*
 * Rotates the map back to north. Compass navigation auto-pan is replaced with recenter, and it is
 * applied only after the rotation animation finishes.
 */
package com.esri.workforce.compass

import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView

fun MapView.resetMapRotation(): Unit {
    val autoPanMode =
        if (locationDisplay.autoPanMode == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION) {
            LocationDisplay.AutoPanMode.RECENTER
        } else {
            locationDisplay.autoPanMode
        }
    setViewpointRotationAsync(0.0).addDoneListener {
        locationDisplay.autoPanMode = autoPanMode
    }
}
