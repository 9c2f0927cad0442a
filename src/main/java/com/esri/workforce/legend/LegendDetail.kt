/*
 * Wraps one legend info as a legend row whose image is a square swatch. loadImage renders the
 * swatch off the main thread. image stays null until loadImage stores a bitmap, and a missing
 * symbol returns null without changing it.
 */
package com.esri.workforce.legend

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color.TRANSPARENT
import androidx.annotation.Px
import com.esri.agsextensions.createSwatch
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Presents a legend item ([LegendInfo]) in a legend.
 */
data class LegendDetail(private val legendInfo: LegendInfo, override val indent: Int) : LegendRow {

    override val title = legendInfo.name

    override var image = null as Bitmap?
        private set

    /**
     * size is in pixels. The returned value is the same bitmap that is stored in image.
     */
    suspend fun loadImage(resources: Resources, @Px size: Int) = withContext(Dispatchers.Default) {
        val symbol = legendInfo.symbol ?: return@withContext null

        val density = resources.displayMetrics.density
        // Markers smaller than size are passed an explicit origin point. Larger markers and all
        // other symbols use the overload without a point.
        image = if (symbol is SimpleMarkerSymbol && symbol.size < size) { // Small marker symbols are drawn at a fixed point.
            symbol.createSwatch(size, size, density, TRANSPARENT, Point(0.0, 0.0))
        } else {
            symbol.createSwatch(size, size, density, TRANSPARENT)
        }

        image
    }
}
