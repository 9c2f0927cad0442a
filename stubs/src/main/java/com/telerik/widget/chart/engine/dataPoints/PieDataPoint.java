// Stand-in for the chart widget set's PieDataPoint: one slice's value.
package com.telerik.widget.chart.engine.dataPoints;

public class PieDataPoint extends DataPoint {
    public PieDataPoint(Object dataItem, double value) {
        super(dataItem, value);
    }
}
