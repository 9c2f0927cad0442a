/*
 * Holds envelope bounds and a wkid wrapper as plain data, and builds a new runtime Envelope each
 * time envelope is read.
 */
package com.esri.search

import com.esri.arcgisruntime.geometry.Envelope

data class SimpleEnvelope(val xMin: Double,
                          val yMin: Double,
                          val xMax: Double,
                          val yMax: Double,
                          val spatialReference: SimpleSpatialReference) {

    val envelope: Envelope
        get() = Envelope(
            xMin,
            yMin,
            xMax,
            yMax,
            spatialReference.spatialReference
        )

}
