// Stand-in for the chart widget set's CategoricalAxis: one slot per category of the chart's series.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import com.telerik.widget.chart.engine.axes.common.AxisPlotMode;

public class CategoricalAxis extends CartesianAxis {
    private AxisPlotMode plotMode;

    public CategoricalAxis() {
    }

    /** Null puts ticks between the category slots; ON_TICKS_PADDED puts a tick under each category. */
    public AxisPlotMode getPlotMode() {
        return plotMode;
    }

    public void setPlotMode(AxisPlotMode plotMode) {
        this.plotMode = plotMode;
    }
}
