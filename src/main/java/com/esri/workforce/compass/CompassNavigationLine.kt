/*
 * Describes a straight navigation leg between two points. It lazily measures the geodesic length
 * in meters and derives a geodesic ellipse centred on the start, with both semi-axes equal to that
 * length. Each result is computed once, on first access. If the distance computation fails, both
 * results are null.
 */
package com.esri.workforce.compass

import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId
import com.esri.arcgisruntime.geometry.GeodesicEllipseParameters
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point

data class CompassNavigationLine(val start: Point, val end: Point) {

    private val distanceResult: GeodeticDistanceResult? by lazy {
        try {
            GeometryEngine.distanceGeodetic(
                start, end,
                LinearUnit(LinearUnitId.METERS),
                AngularUnit(AngularUnitId.DEGREES),
                GeodeticCurveType.GEODESIC
            )
        } catch (e: Exception) {
            // Any geometry engine failure yields null rather than an exception, so distance and
            // ellipse are null too.
            null
        }
    }

    val distance: Double?
        get() = distanceResult?.distance

    val ellipse: Geometry? by lazy {
        distance?.let { distance ->
            GeometryEngine.ellipseGeodesic(
                GeodesicEllipseParameters(
                    start,
                    distance,
                    distance
                )
            )
        }
    }
}
