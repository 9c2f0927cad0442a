// Stand-in for the chart widget set's CartesianChartGrid: major grid lines at the axis ticks.
package com.telerik.widget.chart.visualization.cartesianChart;

import android.graphics.Color;

public class CartesianChartGrid {
    /** Visibility flags: X lines stand at the horizontal axis' ticks, Y lines at the vertical axis' ticks. */
    static final int X_LINES = 1;
    static final int Y_LINES = 2;
    /** Render mode flags: which of an axis' tick lines are drawn. */
    static final int FIRST = 1;
    static final int INNER = 2;
    static final int LAST = 4;

    private float lineThickness = 1f;
    private int majorLinesVisibility = Y_LINES;
    private int majorXLinesRenderMode = FIRST | INNER | LAST;
    private int majorYLinesRenderMode = FIRST | INNER | LAST;
    private float[] majorXLineDashArray;
    private float[] majorYLineDashArray;
    final int lineColor = Color.LTGRAY;

    public CartesianChartGrid() {
    }

    public float getLineThickness() {
        return lineThickness;
    }

    public void setLineThickness(float lineThickness) {
        this.lineThickness = lineThickness;
    }

    public int getMajorLinesVisibility() {
        return majorLinesVisibility;
    }

    public void setMajorLinesVisibility(int majorLinesVisibility) {
        this.majorLinesVisibility = majorLinesVisibility;
    }

    public int getMajorXLinesRenderMode() {
        return majorXLinesRenderMode;
    }

    public void setMajorXLinesRenderMode(int majorXLinesRenderMode) {
        this.majorXLinesRenderMode = majorXLinesRenderMode;
    }

    public int getMajorYLinesRenderMode() {
        return majorYLinesRenderMode;
    }

    public void setMajorYLinesRenderMode(int majorYLinesRenderMode) {
        this.majorYLinesRenderMode = majorYLinesRenderMode;
    }

    /** On/off lengths in pixels for dashed X lines; null draws them solid. */
    public float[] getMajorXLineDashArray() {
        return majorXLineDashArray;
    }

    public void setMajorXLineDashArray(float[] majorXLineDashArray) {
        this.majorXLineDashArray = majorXLineDashArray;
    }

    public float[] getMajorYLineDashArray() {
        return majorYLineDashArray;
    }

    public void setMajorYLineDashArray(float[] majorYLineDashArray) {
        this.majorYLineDashArray = majorYLineDashArray;
    }

    /** Whether the tick line at {@code index} of {@code count} is drawn for the X or the Y lines. */
    boolean drawsLine(boolean xLines, int index, int count) {
        if ((majorLinesVisibility & (xLines ? X_LINES : Y_LINES)) == 0) {
            return false;
        }
        int mode = xLines ? majorXLinesRenderMode : majorYLinesRenderMode;
        int part = index == 0 ? FIRST : index == count - 1 ? LAST : INNER;
        return (mode & part) != 0;
    }
}
