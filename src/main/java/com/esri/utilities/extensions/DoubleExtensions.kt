/*
 * Wraps an angle in degrees into (0, 360]: -90 gives 270, and 720 gives 360.
 */
package com.esri.utilities.extensions

val Double.normalizeAngle get(): Double {
  val limit = 360.0
  val result = this % limit
  return if (result > 0) result else result + limit
}
