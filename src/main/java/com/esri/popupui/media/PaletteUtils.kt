/*
 * Builds chart colour palettes from a fixed ten-colour ramp: createPalette asks getPaletteColor
 * for one colour per entry, and indices past the ramp reuse its colours at lower brightness.
 */
package com.esri.popupui.media

import android.graphics.Color
import com.esri.utilities.adjustColorBrightness
import com.telerik.widget.palettes.ChartPalette
import com.telerik.widget.palettes.PaletteEntry
import com.telerik.widget.palettes.PaletteEntryCollection

internal object PaletteUtils {

    private val PALETTE_COLORS = intArrayOf(
        Color.rgb(201, 49, 0),
        Color.rgb(219, 112, 0),
        Color.rgb(237, 176, 0),
        Color.rgb(255, 240, 0),
        Color.rgb(207, 234, 36),
        Color.rgb(160, 228, 73),
        Color.rgb(113, 222, 110),
        Color.rgb(93, 192, 90),
        Color.rgb(73, 192, 71),
        Color.rgb(53, 133, 52)
    )

    /**
     * Index must be non-negative. Indices 0 to 9 return the ramp colour unchanged, while index 23
     * takes ramp entry 3 with multiple 2, giving a brightness factor of 1 - 0.35 = 0.65.
     */
    fun getPaletteColor(index: Int): Int {
        val color = PALETTE_COLORS[index % PALETTE_COLORS.size]
        val multiple = (index / PALETTE_COLORS.size).toFloat()
        return if (multiple < 1) color else adjustColorBrightness(color, 1f - (0.175f * multiple))
    }

    /**
     * A size of 0 yields a palette holding one empty collection under the given family.
     */
    fun createPalette(paletteFamily: String, size: Int): ChartPalette {

        val palette = ChartPalette()
        val collection = PaletteEntryCollection()
        collection.family = paletteFamily

        for (i in 0 until size) {
            val color = getPaletteColor(i)
            collection.add(PaletteEntry(color))
        }

        palette.seriesEntries().add(collection)
        return palette
    }
}
