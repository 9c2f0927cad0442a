/*
 * Draws each indicator of a line series as a filled and stroked circle of radius 15, coloring
 * points in drawing order from the palette's "CustomIndicator" entries. applyPalette stores those
 * colors, each drawing pass resets a counter, and every indicator call takes the next color in
 * turn.
 */
package com.esri.popupui.media

import android.graphics.Canvas
import android.util.Log
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.SphericalDataPointIndicatorRenderer
import com.telerik.widget.chart.visualization.common.ChartSeries
import com.telerik.widget.palettes.ChartPalette

class CustomDataPointRenderer(
    owner: ChartSeries
) : SphericalDataPointIndicatorRenderer(owner) {

    // Telerik list of colors to use for points on the line graph
    var colors: List<Int>? = null

    /**
     * Index of the next color to use; reset at the start of every pass so the first point drawn
     * always gets the first entry.
     */
    private var indicatorsCount = 0

    override fun applyPalette(palette: ChartPalette?) {
        super.applyPalette(palette)
        val entries = palette?.entriesForFamily("CustomIndicator") ?: return
        colors = entries.map { it.fill }
    }

    override fun drawDataPointIndicators(canvas: Canvas?) {
        indicatorsCount = 0
        super.drawDataPointIndicators(canvas)
    }

    override fun drawDataPointIndicator(canvas: Canvas?, x: Float, y: Float) {
        colors?.let {
            this.pointIndicatorPaint.color = it[indicatorsCount++]
            canvas?.drawCircle(x, y, 15f, this.pointIndicatorPaint)
            canvas?.drawCircle(x, y, 15f, this.pointIndicatorStrokePaint)
        } ?: Log.e(
            javaClass.simpleName,
            "drawDataPointIndicator: colors list is null!"
        )
    }
}
