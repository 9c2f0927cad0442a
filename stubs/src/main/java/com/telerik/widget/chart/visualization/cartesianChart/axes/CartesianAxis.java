// Stand-in for the chart widget set's cartesian axis base: how an axis line, its ticks and labels look.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import android.graphics.Color;
import android.util.TypedValue;

import com.telerik.android.common.Util;
import com.telerik.widget.chart.engine.axes.common.AxisLabelFitMode;

public abstract class CartesianAxis {
    private boolean showLabels = true;
    private float labelSize = Util.getDimen(TypedValue.COMPLEX_UNIT_SP, 12f);
    private String labelFormat;
    private AxisLabelFitMode labelFitMode;
    private int labelTextColor = Color.DKGRAY;
    private int lineColor = Color.GRAY;
    private int tickColor = Color.GRAY;

    public boolean getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public float getLabelSize() {
        return labelSize;
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
    }

    /** A {@link String#format} pattern for numeric labels; null keeps the plain form. */
    public String getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        this.labelFormat = labelFormat;
    }

    /** How labels of a horizontal axis avoid each other; null draws them on one row. */
    public AxisLabelFitMode getLabelFitMode() {
        return labelFitMode;
    }

    public void setLabelFitMode(AxisLabelFitMode labelFitMode) {
        this.labelFitMode = labelFitMode;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getTickColor() {
        return tickColor;
    }

    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }
}
