// Stand-in for the chart widget set's CategoricalDataPoint: a value under a category.
package com.telerik.widget.chart.engine.dataPoints;

public class CategoricalDataPoint extends DataPoint {
    private final Object category;

    public CategoricalDataPoint(Object dataItem, Object category, double value) {
        super(dataItem, value);
        this.category = category;
    }

    public Object getCategory() {
        return category;
    }
}
