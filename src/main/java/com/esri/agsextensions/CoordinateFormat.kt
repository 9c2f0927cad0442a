/*
 * Lists the coordinate notations that can be chosen and gives each one a localized title from
 * string resources. `supportsDecimalPlaces` reports whether a precision setting applies to the
 * format. `title` uses an exhaustive `when` with no `else`, so a new constant will not compile
 * until it gets a branch.
 */
package com.esri.agsextensions

import android.content.Context

enum class CoordinateFormat {
	Automatic,
	DecimalDegrees,
	DegreesDecimalMinutes,
	DegreesMinuteSeconds,
	MGRS,
	USNationalGrid,
	UTM;

	/**
	 * True only for DecimalDegrees; none of the other formats report decimal-place support.
	 */
	val supportsDecimalPlaces: Boolean
		get() = this == DecimalDegrees

	fun title(context: Context): String = when (this) {
		Automatic -> context.getString(R.string.com_esri_agsextensions_geometryformatting_automatic_title)
		UTM -> context.getString(R.string.com_esri_agsextensions_geometryformatting_utm_title)
		DecimalDegrees -> context.getString(R.string.com_esri_agsextensions_geometryformatting_dd_title)
		DegreesDecimalMinutes -> context.getString(R.string.com_esri_agsextensions_geometryformatting_ddm_title)
		DegreesMinuteSeconds -> context.getString(R.string.com_esri_agsextensions_geometryformatting_dms_title)
		MGRS -> context.getString(R.string.com_esri_agsextensions_geometryformatting_mgrs_title)
		USNationalGrid -> context.getString(R.string.com_esri_agsextensions_geometryformatting_usng_title)
	}
}
