/*
 * Scales a non-empty envelope about its center; factor 2 doubles its width and height.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.Envelope

fun Envelope.expandBy(factor: Double): Envelope {

	if (isEmpty) {
		return this
	}

	val center = center
	// Width 10 with factor 1.5 gives dx 7.5, so the new width is 15.
	val dx = width * .5 * factor
	val dy = height * .5 * factor

	return Envelope(center.x - dx, center.y - dy, center.x + dx, center.y + dy, spatialReference)
}
