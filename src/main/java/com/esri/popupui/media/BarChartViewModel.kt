package com.esri.popupui.media

/**
 * The view model used by the bar chart view.
 */
class BarChartViewModel : ChartViewModel() {
    // Determines how to show the bar chart
    var isHorizontal = false
}
