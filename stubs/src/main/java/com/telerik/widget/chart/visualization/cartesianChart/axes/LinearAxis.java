// Stand-in for the chart widget set's LinearAxis: the numeric value axis, ticks at round steps.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

public class LinearAxis extends CartesianAxis {
    public LinearAxis() {
    }
}
