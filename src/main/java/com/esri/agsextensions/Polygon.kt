/*
 * Formats a polygon's area in hectares for the metric unit system and in acres otherwise. The area
 * is computed geodesically in that same unit, so the value and unit handed to
 * naturalFormattedString match.
 */
package com.esri.agsextensions

import android.content.res.Resources
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.AreaUnit
import com.esri.arcgisruntime.geometry.AreaUnitId
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Polygon

fun Polygon.naturalFormattedAreaString(
    resources: Resources,
    unitSystem: UnitSystem
): String {
    val outputUnit = if (unitSystem == UnitSystem.METRIC) {
        AreaUnit(AreaUnitId.HECTARES)
    } else {
        AreaUnit(AreaUnitId.ACRES)
    }
    return outputUnit.naturalFormattedString(
        resources,
        GeometryEngine.areaGeodetic(this, outputUnit, GeodeticCurveType.GEODESIC),
        unitSystem
    )
}
