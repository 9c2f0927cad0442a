// Stand-in for the chart widget set's AxisLabelFitMode: how crowded axis labels are laid out.
package com.telerik.widget.chart.engine.axes.common;

public enum AxisLabelFitMode {
    /** Labels are drawn slanted. */
    ROTATE,
    /** Labels that would overlap their neighbour go on a second row. */
    MULTI_LINE
}
