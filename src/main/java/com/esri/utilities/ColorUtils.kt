/*
 * Scales a color's HSV brightness by a factor and clamps it to 0..1, so a factor of 1.2 on a
 * brightness of 0.9 gives 1.
 */
package com.esri.utilities

import android.graphics.Color

fun adjustColorBrightness(color: Int, brightnessFactor: Float): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)

    // Adjust the Value (brightness) component
    hsv[2] = (hsv[2] * brightnessFactor).coerceIn(0f, 1f)

    // The result is opaque, because the alpha of the input is dropped.
    return Color.HSVToColor(hsv)
}
