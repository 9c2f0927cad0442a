/*
 * Formats a length given in this unit as localized text. It uses kilometres or miles when the
 * value is at least one, and otherwise metres or feet. The public function picks the unit, and the
 * private overload picks decimal precision by size and the plural resource by unit id.
 */
package com.esri.agsextensions

import android.content.res.Resources
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import java.math.RoundingMode
import java.security.InvalidParameterException

fun LinearUnit.naturalFormattedString(resources: Resources, length: Double, unitSystem: UnitSystem): String {
    // Any unit system other than METRIC takes the miles and feet branch.
    val metric = unitSystem == UnitSystem.METRIC
    val biggerUnits = (if (metric) {
        LinearUnit(LinearUnitId.KILOMETERS)
    } else {
        LinearUnit(LinearUnitId.MILES)
    })
    val biggerUnitLength = convertTo(biggerUnits, length)
    // For example, 500 m in metric becomes 0.5 km, which is below 1, so it is shown as 500 m; 2500
    // m becomes 2.5 km.
    return if (biggerUnitLength >= 1) {
        biggerUnits.naturalFormattedString(resources, biggerUnitLength)
    } else {
        val smallerUnits = (if (metric) {
            LinearUnit(LinearUnitId.METERS)
        } else {
            LinearUnit(LinearUnitId.FEET)
        })
        // Converts from the bigger-unit value, not from the original length in this unit.
        val smallerUnitLength = biggerUnits.convertTo(smallerUnits, biggerUnitLength)
        smallerUnits.naturalFormattedString(resources, smallerUnitLength)
    }
}

private fun LinearUnit.naturalFormattedString(resources: Resources, length: Double): String {
    // Values above 10 get whole numbers, values from 1 to 10 get one decimal, and values below 1
    // use significant digits.
    val formatter = when {
        length > 10 -> GeometryFormaters.wholeNumberFormatter
        length >= 1 -> GeometryFormaters.singleDecimalPlaceFormatter.also {
            // round down if the number is near to the next whole number, e.g. 9.98 would display as 9.9, but 9.94 would round to 9.9
            if (length >= 9.95) {
                it.roundingMode = RoundingMode.DOWN
            } else {
                it.roundingMode = RoundingMode.HALF_EVEN
            }
        }
        else -> GeometryFormaters.significantDigitFormatter
    }
    val numberAsString = formatter.format(length)
    // Units other than these five throw; the public function only ever passes kilometres, miles,
    // metres or feet.
    return when (linearUnitId) {
        // The plural form uses the truncated integer, so 1.5 ft selects the form for a quantity of
        // 1.
        LinearUnitId.FEET -> resources.getQuantityString(R.plurals.distance_feet_abbreviated, length.toInt(), numberAsString)
        LinearUnitId.KILOMETERS -> resources.getQuantityString(R.plurals.distance_kilometers_abbreviated, length.toInt(), numberAsString)
        LinearUnitId.METERS -> resources.getQuantityString(R.plurals.distance_meters_abbreviated, length.toInt(), numberAsString)
        LinearUnitId.MILES -> resources.getQuantityString(R.plurals.distance_miles_abbreviated, length.toInt(), numberAsString)
        LinearUnitId.YARDS -> resources.getQuantityString(R.plurals.distance_yards_abbreviated, length.toInt(), numberAsString)
        else -> throw InvalidParameterException()
    }
}
