package com.esri.utilities

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * UI utilities.
 */
object UiUtils {

    /**
     * Converts display independent pixels to the equivalent device-specific value.
     */
    fun dipsToPixels(dips: Double): Int {
        if (dips == 0.0) return 0
        val metrics = Resources.getSystem().displayMetrics
        // Uses system display metrics. Example: 16 dips at density 2.0 gives 32 pixels.
        return (dips * metrics.density).roundToInt()
    }

    /**
     * Converts device-specific pixels to the equivalent device-independent value.
     */
    fun pixelsToDips(pixels: Int): Float {
        if (pixels == 0) return 0f
        val metrics = Resources.getSystem().displayMetrics
        // Not rounded. Example: 3 pixels at density 2.0 gives 1.5.
        return (pixels / metrics.density)
    }
}
