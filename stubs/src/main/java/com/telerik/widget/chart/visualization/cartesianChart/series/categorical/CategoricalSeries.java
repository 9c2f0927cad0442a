// Stand-in for the chart widget set's categorical series base: points with a category and a value.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import com.telerik.widget.chart.engine.databinding.DataPointBinding;
import com.telerik.widget.chart.engine.dataPoints.CategoricalDataPoint;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.visualization.common.ChartSeries;

public abstract class CategoricalSeries extends ChartSeries {
    private DataPointBinding categoryBinding;

    public DataPointBinding getCategoryBinding() {
        return categoryBinding;
    }

    public void setCategoryBinding(DataPointBinding categoryBinding) {
        this.categoryBinding = categoryBinding;
        resetModel();
    }

    /** Without a category binding, the item's position is its category. */
    @Override
    protected DataPoint createDataPoint(Object dataItem, int index) {
        Object category = categoryBinding != null ? categoryBinding.getValue(dataItem) : index;
        return new CategoricalDataPoint(dataItem, category, valueOf(dataItem));
    }
}
