/*
 * Stores a wkid and creates a runtime SpatialReference from it on every read.
 */
package com.esri.search

import com.esri.arcgisruntime.geometry.SpatialReference

data class SimpleSpatialReference(val wkid: Int) {

    val spatialReference: SpatialReference
        get() = SpatialReference.create(wkid)

}
