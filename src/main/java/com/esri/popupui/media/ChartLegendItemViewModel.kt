/*
 * Copies a chart legend item's title and fill color for display in list rows.
 */
package com.esri.popupui.media

import com.telerik.widget.primitives.legend.LegendItem

class ChartLegendItemViewModel(legendItem: LegendItem) {
    val title : String? = legendItem.title
    val fillColor : Int = legendItem.fillColor
}
