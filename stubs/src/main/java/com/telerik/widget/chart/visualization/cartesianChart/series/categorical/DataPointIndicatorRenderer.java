// Stand-in for the chart widget set's point indicator renderer: draws a marker on each point of a series.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import android.graphics.Canvas;

public interface DataPointIndicatorRenderer {
    /** Draws a marker on every point of the owner series, at the positions of the last layout. */
    void drawDataPointIndicators(Canvas canvas);
}
