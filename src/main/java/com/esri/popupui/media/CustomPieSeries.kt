/*
 * Titles each pie slice in the legend with the label of its bound ChartDataPoint, or an empty
 * string otherwise.
 */
package com.esri.popupui.media

import com.telerik.widget.chart.engine.dataPoints.PieDataPoint
import com.telerik.widget.chart.visualization.pieChart.PieSeries

internal class CustomPieSeries : PieSeries() {

    override fun getLegendTitle(point: PieDataPoint?): String {
        val dataPoint = point?.dataItem as? ChartDataPoint
        return dataPoint?.label?.toString() ?: ""
    }
}
