// Stand-in for the chart widget set's PieSeries: one slice per point, drawn by the pie chart view.
package com.telerik.widget.chart.visualization.pieChart;

import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.engine.dataPoints.PieDataPoint;
import com.telerik.widget.chart.visualization.common.ChartSeries;

import java.util.List;

public class PieSeries extends ChartSeries {
    private String labelFormat = "%.0f %%";
    private List<SliceStyle> sliceStyles;
    private boolean showLabels;
    private double radiusFactor = 1.0;
    private float labelOffset;

    public PieSeries() {
    }

    @Override
    public String getPaletteFamilyCore() {
        return "Pie";
    }

    @Override
    protected DataPoint createDataPoint(Object dataItem, int index) {
        return new PieDataPoint(dataItem, valueOf(dataItem));
    }

    /** Legend title of one slice: its data item as text. */
    public String getLegendTitle(PieDataPoint point) {
        return point == null ? "" : String.valueOf(point.getDataItem());
    }

    /** A {@link String#format} pattern given the slice's share of the whole, in percent. */
    public String getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        this.labelFormat = labelFormat;
    }

    /** Styles of the slices in point order; slices past its end take the palette. */
    public List<SliceStyle> getSliceStyles() {
        return sliceStyles;
    }

    public void setSliceStyles(List<SliceStyle> sliceStyles) {
        this.sliceStyles = sliceStyles;
    }

    public boolean getShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    /** Pie radius as a share of half the view's shorter side. */
    public double getRadiusFactor() {
        return radiusFactor;
    }

    public void setRadiusFactor(double radiusFactor) {
        this.radiusFactor = radiusFactor;
    }

    /** Distance in pixels of the slice labels outside the rim (negative: inside). */
    public float getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
    }
}
