// Stand-in for the chart widget set's DataPointBinding: reads one value (category, value) off a data item.
package com.telerik.widget.chart.engine.databinding;

public abstract class DataPointBinding {
    public abstract Object getValue(Object dataItem);
}
