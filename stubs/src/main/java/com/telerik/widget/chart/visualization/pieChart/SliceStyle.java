// Stand-in for the chart widget set's SliceStyle: how one pie slice is filled.
package com.telerik.widget.chart.visualization.pieChart;

public class SliceStyle {
    private int fillColor;

    public SliceStyle() {
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
