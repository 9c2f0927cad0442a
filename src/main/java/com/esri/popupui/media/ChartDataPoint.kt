/*
 * One labeled value; bar charts use the label as category and legend title.
 */
package com.esri.popupui.media

data class ChartDataPoint(var label: String?, var value: Double)
