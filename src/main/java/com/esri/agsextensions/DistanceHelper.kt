/*
 * Measures the geodesic between a device location and a point, then formats it as a natural-unit
 * distance and, optionally, an abbreviated compass direction. Every public entry point goes
 * through the private WGS84 distance calculation. Any missing input or failed projection gives an
 * empty string or null instead of throwing.
 */
package com.esri.agsextensions

import android.content.res.Resources
import android.location.Location
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.extensions.normalizeAngle

object DistanceHelper {

	fun geodeticDistanceString(
		resources: Resources,
		location: Location?,
		point: Point?,
		units: UnitSystem
	): String {

		if (location == null) {
			return ""
		}

		// Android locations have no spatial reference, so longitude and latitude become x and y of
		// a WGS84 point.
		return geodeticDistanceString(resources, LocationDataSource.Location(
			Point(location.longitude, location.latitude, SpatialReferences.getWgs84())
		), point, units)
	}

	fun geodeticDistanceString(
		resources: Resources,
		location: LocationDataSource.Location?,
		point: Point?,
		units: UnitSystem
	): String {

		val result = geodeticDistanceResultInMeters(location, point)
		// A null result, from a null input or a failed projection, produces an empty string.
		val distance = result?.distance ?: return ""
		return LinearUnit(LinearUnitId.METERS).naturalFormattedString(resources, distance, units)
	}

	fun geodeticDistanceInMeters(location: LocationDataSource.Location?, point: Point?): Double? {
		val result = geodeticDistanceResultInMeters(location, point)
		return result?.distance
	}

	private fun geodeticDistanceResultInMeters(location: LocationDataSource.Location?, point: Point?): GeodeticDistanceResult? {
		point ?: return null

		location ?: return null

		// Both ends are projected to WGS84 before measuring the geodesic.
		val point1 = GeometryEngine.project(location.position, SpatialReferences.getWgs84()) as? Point ?: return null
		val point2 = GeometryEngine.project(point, SpatialReferences.getWgs84()) as? Point ?: return null

		// Distance is in meters and `azimuth1` is in degrees, which `compassDirection` expects.
		return GeometryEngine.distanceGeodetic(
			point1,
			point2,
			LinearUnit(LinearUnitId.METERS),
			AngularUnit(AngularUnitId.DEGREES),
			GeodeticCurveType.GEODESIC
		)
	}

	/**
	 * Both fields are already formatted for display.
	 */
	data class DistanceWithDirection(
		val distance: String,
		val direction: String
	)

	fun geodeticDistanceStringWithDirection(
		resources: Resources,
		location: LocationDataSource.Location?,
		point: Point?,
		units: UnitSystem
	): DistanceWithDirection? {
		val result = geodeticDistanceResultInMeters(location, point) ?: return null
		/**
		 * The azimuth is normalized before lookup because `compassDirection` only matches headings
		 * within 0 to 360.
		 */
		val direction = resources.displayTextForHeadingInDegrees(result.azimuth1.normalizeAngle)
		val distance = LinearUnit(LinearUnitId.METERS).naturalFormattedString(resources, result.distance, units)
		return DistanceWithDirection(distance, direction)
	}

	/**
	 * Public wrapper around the private lookup, so callers in scope can format any heading in
	 * degrees.
	 */
	fun Resources.displayTextForHeadingInDegrees(heading: Double): String = this.compassDirection(heading)

	private fun Resources.compassDirection(heading: Double): String {
		// The ranges overlap at their ends and the first match wins, so 22.5 and 337.5 map to
		// north and 67.5 maps to north-east.
		val stringId: Int? = when (heading) {
			in 0.0..22.5 -> R.string.north_abbreviation
			in 337.5..360.0 -> R.string.north_abbreviation
			in 22.5..67.5 -> R.string.north_east_abbreviation
			in 67.5..112.5 -> R.string.east_abbreviation
			in 112.5..157.5 -> R.string.south_east_abbreviation
			in 157.5..202.5 -> R.string.south_abbreviation
			in 202.5..247.5 -> R.string.south_west_abbreviation
			in 247.5..292.5 -> R.string.west_abbreviation
			in 292.5..337.5 -> R.string.north_west_abbreviation
			else -> null
		}
		// A heading outside 0 to 360, or NaN, matches no range and yields an empty string.
		return stringId?.let { getString(it) } ?: ""
	}
}
