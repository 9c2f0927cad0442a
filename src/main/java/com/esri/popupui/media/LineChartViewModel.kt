/*
 * Concrete chart view model; all chart and legend behavior is inherited from ChartViewModel.
 */
package com.esri.popupui.media

class LineChartViewModel : ChartViewModel()
