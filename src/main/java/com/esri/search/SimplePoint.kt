/*
 * Holds point coordinates as plain data, and builds a new runtime Point each time point is read.
 */
package com.esri.search

import com.esri.arcgisruntime.geometry.Point

data class SimplePoint(val x: Double,
                       val y: Double,
                       val spatialReference: SimpleSpatialReference) {

    val point: Point
        get() = Point(x, y, spatialReference.spatialReference)

}
