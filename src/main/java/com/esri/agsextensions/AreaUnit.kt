/*
 * Converts an area to hectares for metric or acres otherwise, then switches to square
 * kilometres/miles above 1000 or square metres/feet below 0.25, and formats it as a localized
 * plural string. The public extension picks the unit and converts to it; the private overload maps
 * that unit's id to a plural resource.
 */
package com.esri.agsextensions

import android.content.res.Resources
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.AreaUnit
import com.esri.arcgisruntime.geometry.AreaUnitId
import java.security.InvalidParameterException

fun AreaUnit.naturalFormattedString(resources: Resources, area: Double, unitSystem: UnitSystem): String {

	val units = if (unitSystem == UnitSystem.METRIC) AreaUnit(AreaUnitId.HECTARES) else AreaUnit(
		AreaUnitId.ACRES
	)
	// The receiver is the unit that `area` is measured in; every later threshold is tested in
	// hectares or acres.
	val convertedArea = convertTo(units, area)

	return when {
		// Example: 1500 ha is 15 km², and the text is built from the truncated 15.
		convertedArea > 1000.0 -> {
			val moreConvenientUnits =
				if (unitSystem == UnitSystem.METRIC) AreaUnit(AreaUnitId.SQUARE_KILOMETERS) else AreaUnit(
					AreaUnitId.SQUARE_MILES
				)
			val convertedArea2 = units.convertTo(moreConvenientUnits, convertedArea)
			naturalFormattedString(moreConvenientUnits, resources, convertedArea2)
		}
		// Written as a negated `>=` so that NaN also takes this branch; 0.1 ha becomes 1000 m².
		!(convertedArea >= .25) -> {
			val moreConvenientUnits =
				if (unitSystem == UnitSystem.METRIC) AreaUnit(AreaUnitId.SQUARE_METERS) else AreaUnit(
					AreaUnitId.SQUARE_FEET
				)
			val convertedArea2 = units.convertTo(moreConvenientUnits, convertedArea)
			naturalFormattedString(moreConvenientUnits, resources, convertedArea2)
		}
		else -> {
			naturalFormattedString(units, resources, convertedArea)
		}
	}
}

/**
 * Plural forms are chosen by the truncated integer, so 0.6 acres selects the quantity-0 form.
 */
private fun naturalFormattedString(areaUnit: AreaUnit, resources: Resources, area: Double): String = when (areaUnit.areaUnitId) {
	AreaUnitId.HECTARES -> {
		val quantity = area.toInt()
		// Hectares and acres pass the unrounded Double as the format argument, while the other
		// units pass the truncated Int.
		resources.getQuantityString(R.plurals.area_ha_abbreviated, quantity, area)
	}
	AreaUnitId.ACRES -> {
		val quantity = area.toInt()
		resources.getQuantityString(R.plurals.area_a_abbreviated, quantity, area)
	}
	AreaUnitId.SQUARE_KILOMETERS -> {
		val quantity = area.toInt()
		resources.getQuantityString(R.plurals.area_sq_km_abbreviated, quantity, quantity)
	}
	AreaUnitId.SQUARE_MILES -> {
		val quantity = area.toInt()
		resources.getQuantityString(R.plurals.area_sq_mi_abbreviated, quantity, quantity)
	}
	AreaUnitId.SQUARE_METERS -> {
		val quantity = area.toInt()
		resources.getQuantityString(R.plurals.area_sq_m_abbreviated, quantity, quantity)
	}
	AreaUnitId.SQUARE_FEET -> {
		val quantity = area.toInt()
		resources.getQuantityString(R.plurals.area_sq_ft_abbreviated, quantity, quantity)
	}
	else -> throw InvalidParameterException()
}
