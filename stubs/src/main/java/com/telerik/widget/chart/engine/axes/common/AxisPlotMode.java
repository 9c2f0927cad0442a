// Stand-in for the chart widget set's AxisPlotMode: where categories sit against the axis ticks.
package com.telerik.widget.chart.engine.axes.common;

public enum AxisPlotMode {
    /** Each category sits on a tick, with half a slot of padding at both ends. */
    ON_TICKS_PADDED
}
