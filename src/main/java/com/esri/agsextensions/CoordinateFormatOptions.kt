/*
 * Groups precision, coordinate format and an optional map spatial reference.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.SpatialReference

data class CoordinateFormatOptions(
	val decimalPlaces: Int,
	val coordinateFormat: CoordinateFormat,
	val mapSpatialReference: SpatialReference?)
