/*
 * Contract for anything the map can identify: a display name, a type whose priority orders
 * sections, and a suspending identify call.
 */
package com.esri.identify

import android.graphics.Point
import com.esri.arcgisruntime.mapping.view.MapView

interface IdentifiableContent {
    val name: String
    val contentType: IdentifiableContentType
    val popupsOnly: Boolean

    suspend fun identify(mapView: MapView, screenPoint: Point, tolerance: Double, maxResults: Int): IdentifyResult?
}
