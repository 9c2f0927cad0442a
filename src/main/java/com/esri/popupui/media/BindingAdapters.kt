/*
 * Data-binding adapters that turn ChartData held in LiveData into Telerik bar, line and pie chart
 * setups. Others hand legend providers to a ChartViewModel, tint legend swatches, and load images
 * by URL with Glide while switching loading and error views. Each chart adapter returns without
 * touching the chart when its LiveData has no value, and adds series to the chart's existing
 * series collection.
 */
package com.esri.popupui.media

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.esri.utilities.UiUtils
import com.telerik.android.common.Util
import com.telerik.widget.chart.engine.axes.common.AxisLabelFitMode
import com.telerik.widget.chart.engine.axes.common.AxisPlotMode
import com.telerik.widget.chart.engine.databinding.DataPointBinding
import com.telerik.widget.chart.visualization.cartesianChart.CartesianChartGrid
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView
import com.telerik.widget.chart.visualization.cartesianChart.axes.CategoricalAxis
import com.telerik.widget.chart.visualization.cartesianChart.axes.LinearAxis
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries
import com.telerik.widget.chart.visualization.common.RadChartViewBase
import com.telerik.widget.chart.visualization.pieChart.RadPieChartView
import com.telerik.widget.chart.visualization.pieChart.SliceStyle

/**
 * Each data point becomes its own BarSeries holding just that point, so every bar gets its own
 * palette color and legend title; three points give three series and a three-color palette.
 */
@BindingAdapter("barChartData", "barChartOrientation")
fun barChartData(chartView: RadCartesianChartView, chartLiveData: LiveData<ChartData>, isHorizontal: Boolean) {
    val chartData = chartLiveData.value ?: return

    // This BarSeries is never added to the chart; it only supplies the palette family for a
    // palette sized to the point count.
    BarSeries().also { ss ->
        PaletteUtils.createPalette(ss.paletteFamilyCore, chartData.dataPoints.size).also {
            chartView.palette = it
        }
    }.let { _ ->
        chartData.dataPoints.forEach { dataPoint ->
            chartView.series.add(BarSeries().apply {
                // Both bindings cast each item to ChartDataPoint, so items of any other type throw
                // ClassCastException when the chart reads them.
                categoryBinding = object : DataPointBinding() {
                    override fun getValue(dataItem: Any): Any? {
                        return (dataItem as ChartDataPoint).label
                    }
                }
                valueBinding = object : DataPointBinding() {
                    override fun getValue(dataItem: Any): Any? {
                        return (dataItem as ChartDataPoint).value
                    }
                }
                data = arrayListOf(dataPoint)
                legendTitle = dataPoint.label
            })
        }
    }

    // Customize axis
    LinearAxis().apply {
        labelSize = 24f
        // Whole-number labels apply only when the data bounds leave the -100..100 range; otherwise
        // the axis keeps its default format.
        getValueAxisLabelFormat(chartData)?.also {
            this.labelFormat = it
        }
    }.also { valueAxis ->
        CategoricalAxis().apply {
            // Category labels are hidden; each series' legend title carries the point's label
            // instead.
            this.showLabels = false
        }.also { categoryAxis ->
            if(isHorizontal) {
                chartView.horizontalAxis = valueAxis
                chartView.verticalAxis = categoryAxis
                valueAxis.labelFitMode = AxisLabelFitMode.ROTATE
            } else  {
                chartView.horizontalAxis = categoryAxis
                chartView.verticalAxis = valueAxis
                valueAxis.labelFitMode = AxisLabelFitMode.MULTI_LINE
            }
        }
    }

    chartView.grid = CartesianChartGrid().apply {
        this.lineThickness = 1f
        // Dash pattern of a 3dp line and a 2dp gap, converted to pixels.
        val dashArray = floatArrayOf(
            Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 3f),
            Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 2f)
        )
        // Grid lines are set up only along the value axis: x lines for horizontal bars, y lines
        // for vertical ones.
        if(isHorizontal) {
            this.majorXLinesRenderMode = 6
            this.majorLinesVisibility = 1
            this.majorXLineDashArray = dashArray
        } else {
            this.majorYLinesRenderMode = 6
            this.majorLinesVisibility = 2
            this.majorYLineDashArray = dashArray
        }
    }

}

/**
 * All points go into one LineSeries in list order; a custom point indicator renderer colors points
 * from a palette sized to the point count and outlines them in the series stroke color.
 */
@BindingAdapter("lineChartData", "seriesStrokeColor", "chartLabelTextColor")
fun lineChartData(chartView: RadCartesianChartView, chartLiveData: LiveData<ChartData>, seriesStrokeColor: Int, chartLabelColor: Int) {
    val chartData = chartLiveData.value ?: return

    // Create the series.
    val series = LineSeries().apply {
        categoryBinding = object : DataPointBinding() {
            override fun getValue(dataItem: Any): Any? {
                return (dataItem as ChartDataPoint).label
            }
        }
        valueBinding = object : DataPointBinding() {
            override fun getValue(dataItem: Any): Any? {
                return (dataItem as ChartDataPoint).value
            }
        }
        data = chartData.dataPoints
    }

    chartView.series.add(series)

    // Customize chart.
    series.apply {
        strokeThickness = UiUtils.dipsToPixels(1.0).toFloat()
        strokeColor = seriesStrokeColor
        labelTextColor = chartLabelColor
    }
    val renderer = CustomDataPointRenderer(series).apply {
        this.applyPalette(PaletteUtils.createPalette("CustomIndicator", chartData.dataPoints.size))
    }
    // The renderer is attached before its stroke color is set; both refer to the same renderer
    // object.
    series.dataPointIndicatorRenderer = renderer
    renderer.apply {
        pointIndicatorStrokeColor = seriesStrokeColor
    }

    chartView.grid = CartesianChartGrid().apply {
        this.majorYLinesRenderMode = 6
        this.majorYLineDashArray = floatArrayOf(
            Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 3f),
            Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 2f)
        )
    }

    // The category axis shows no labels and a transparent tick color, so only the value axis
    // labels appear, drawn in the given label color.
    chartView.horizontalAxis = CategoricalAxis().apply {
        this.plotMode = AxisPlotMode.ON_TICKS_PADDED
        this.showLabels = false
        this.tickColor = android.graphics.Color.TRANSPARENT
    }

    chartView.verticalAxis = LinearAxis().apply {
        getValueAxisLabelFormat(chartData)?.let { this.labelFormat = it }
        labelTextColor = chartLabelColor
        lineColor = android.graphics.Color.TRANSPARENT
        tickColor = android.graphics.Color.TRANSPARENT
    }
}

/**
 * Only points with a value above zero become slices; if none remain, the chart is left untouched.
 * Slice i gets palette color i.
 */
@BindingAdapter("pieChartData", "pieChartLabelColor")
fun pieChartData(chartView: RadPieChartView, chartLiveData: LiveData<ChartData>, pieCharLabelColor: Int = Color.BLACK) {
    val chartData = chartLiveData.value ?: return

    // Example: values 5, 0 and -2 leave one point, so the pie holds a single slice.
    val dataPoints = chartData.dataPoints.filter{ it.value > 0}
    if(dataPoints.isEmpty()) return

    CustomPieSeries().apply {
        valueBinding = object : DataPointBinding() {
            override fun getValue(dataItem: Any): Any? {
                return (dataItem as ChartDataPoint).value
            }
        }
        data = dataPoints
        // Formats with one decimal followed by a literal percent sign, e.g. 42 becomes "42.0 %".
        labelFormat = "%.1f %%"
    }.also { series ->
        chartView.series.add(series)
        series.sliceStyles = ArrayList<SliceStyle>().apply {
            for(i in 0 until dataPoints.size) {
                SliceStyle().apply {
                    fillColor = PaletteUtils.getPaletteColor(i)
                }.also{
                    this@apply.add(it)
                }
            }
        }
        series.showLabels = true
        series.labelTextColor = pieCharLabelColor
        series.radiusFactor = 0.75
        // The label offset is a negative 15dp converted to pixels.
        series.labelOffset = Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, -15f)
    }

}

@BindingAdapter("chartLegendProvider")
fun chartLegendProvider(chartView: RadChartViewBase, chartViewModel: ChartViewModel) {
    // Hand the chart over as legend provider once the view has been laid out.
    chartView.post {
        chartViewModel.legendProvider.value = chartView
    }
}

/**
 * Unlike chartLegendProvider, this wraps the chart in a LineChartLegendInfoProvider instead of
 * passing the chart itself.
 */
@BindingAdapter("lineChartLegendProvider")
fun lineChartLegendProvider(chartView: RadCartesianChartView,chartViewModel: ChartViewModel) {
    // Hand the legend provider over once the view has been laid out.
    chartView.post {
        chartViewModel.legendProvider.value = LineChartLegendInfoProvider(chartView)
    }
}

@BindingAdapter("chartLegendSwatchBackground")
fun chartLegendSwatchBackground(view: View, @ColorInt color: Int) {
    // Only a GradientDrawable background is recolored; any other background, or none, is left
    // unchanged.
    val drawable = view.background
    if(drawable is GradientDrawable) {
        drawable.setColor(color)
    }
}

/**
 * Returns a whole-number format when either bound lies outside -100..100, e.g. min -5 and max 250
 * give "%.0f"; null keeps the axis default. The bounds are read from ChartData, not computed from
 * the points.
 */
private fun getValueAxisLabelFormat(chartData: ChartData) : String? {
    if(chartData.minimumValue < -100  || chartData.maximumValue > 100) return "%.0f"
    return null
}

/**
 * The loading view is shown and the failure view hidden before the URL check, so a null URL
 * returns early with the loading view still visible.
 */
@BindingAdapter("glideUrl", "glideLoadingView", "glideFailedToLoadView")
fun bindImageViewGlideUrl(imageView: ImageView, urlData: LiveData<String>, loadingView: View?, failedToLoadView: View?) {
    loadingView?.visibility = View.VISIBLE
    failedToLoadView?.visibility = View.GONE

    val url = urlData.value ?: return

    Glide.with(imageView.context)
        .load(url)
        .timeout(10_000)
        .listener(object: RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?,model: Any?,target: Target<Drawable>?, dataSource: DataSource?,
                isFirstResource: Boolean): Boolean {
                failedToLoadView?.visibility = View.GONE
                loadingView?.visibility = View.GONE
                // Returning false lets Glide go on to set the loaded drawable on the ImageView.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                isFirstResource: Boolean): Boolean {
                loadingView?.visibility = View.GONE
                failedToLoadView?.visibility = View.VISIBLE
                // Returning false lets Glide apply its own failure handling to the target as well.
                return false
            }
        })
        .into(imageView)
}
