/*
 * Shorter identify overloads: leaving out maxResults passes -1, and leaving out tolerance as well
 * uses 22.0.
 */
@file:JvmName("IdentifiableContentKt")

package com.esri.identify

import android.graphics.Point
import com.esri.arcgisruntime.mapping.view.MapView

suspend fun IdentifiableContent.identify(
    mapView: MapView,
    screenPoint: Point,
    tolerance: Double
) = identify(mapView, screenPoint, tolerance, -1)

/**
 * Chains through the three-argument overload, so both defaults apply.
 */
suspend fun IdentifiableContent.identify(mapView: MapView, screenPoint: Point) = identify(mapView, screenPoint, 22.0)
