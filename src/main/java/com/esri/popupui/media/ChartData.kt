/*
 * Chart points plus the value bounds that choose the axis label format.
 */
package com.esri.popupui.media

data class ChartData (
    val dataPoints : MutableList<ChartDataPoint> = ArrayList(),
    var minimumValue : Double = 0.0,
    var maximumValue : Double = 0.0)
