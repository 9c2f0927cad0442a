/*
 * Gives pie charts their own view model type, inheriting everything from ChartViewModel.
 */
package com.esri.popupui.media

class PieChartViewModel : ChartViewModel()
