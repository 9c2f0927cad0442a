package com.esri.popupui.media

import com.telerik.android.common.ObservableCollection
import com.telerik.widget.chart.engine.dataPoints.CategoricalDataPoint
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries
import com.telerik.widget.primitives.legend.LegendInfoProvider
import com.telerik.widget.primitives.legend.LegendItem

/**
 * Class as a LegendInfoProvider for recycler view to get
 * color and category values to populate with
 */
internal class LineChartLegendInfoProvider(private val chartView: RadCartesianChartView) : LegendInfoProvider {

    /**
     * Builds legend rows from the first series only. Anything but a LineSeries gives an empty
     * collection.
     */
    override fun getLegendInfos(): ObservableCollection<LegendItem> {
        // Get the colors from the Telerik chart
        val series = chartView.series
        val lineSeries = series.firstOrNull() as? LineSeries ?: return ObservableCollection()
        // Colors exist only when the series uses CustomDataPointRenderer and its palette has been
        // applied.
        val indicatorRenderer = lineSeries.dataPointIndicatorRenderer as? CustomDataPointRenderer
        val colors = indicatorRenderer?.colors

        // Get all the data points from the LineSeries
        val dataPoints = lineSeries.model().dataPoints()

        val items = dataPoints
            .asSequence()
            .filterIsInstance<CategoricalDataPoint>()
            .withIndex()
            .map { indexedValue ->
                val item = LegendItem()

                item.title = indexedValue.value.category.toString()
                // The i-th point takes the i-th color, matching the order the renderer draws them.
                // Without colors, the fill is 0.
                item.fillColor = colors?.get(indexedValue.index) ?: 0
                item
            }
            .toList()

        val result = ObservableCollection<LegendItem>()
        result.addAll(items)
        return result
    }

}
