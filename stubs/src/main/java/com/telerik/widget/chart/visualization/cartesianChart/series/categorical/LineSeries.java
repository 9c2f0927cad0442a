// Stand-in for the chart widget set's LineSeries: a polyline through its points, markers by its indicator renderer.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import android.graphics.Color;

public class LineSeries extends CategoricalSeries {
    private float strokeThickness = 2f;
    private int strokeColor = Color.DKGRAY;
    private DataPointIndicatorRenderer dataPointIndicatorRenderer;

    public LineSeries() {
    }

    @Override
    public String getPaletteFamilyCore() {
        return "Line";
    }

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public void setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public DataPointIndicatorRenderer getDataPointIndicatorRenderer() {
        return dataPointIndicatorRenderer;
    }

    public void setDataPointIndicatorRenderer(DataPointIndicatorRenderer renderer) {
        this.dataPointIndicatorRenderer = renderer;
    }
}
