/*
 * Formats a polyline's length in kilometres for the metric unit system and in miles for any other.
 * The length is measured geodesically along geodesic curves in that same unit, so the number and
 * unit passed to naturalFormattedString agree.
 */
package com.esri.agsextensions

import android.content.res.Resources
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Polyline

fun Polyline.naturalFormattedLengthString(
    resources: Resources,
    unitSystem: UnitSystem
): String {
    val outputUnit = if (unitSystem == UnitSystem.METRIC) {
        LinearUnit(LinearUnitId.KILOMETERS)
    } else {
        LinearUnit(LinearUnitId.MILES)
    }
    return outputUnit.naturalFormattedString(
        resources,
        GeometryEngine.lengthGeodetic(this, outputUnit, GeodeticCurveType.GEODESIC),
        unitSystem
    )
}
