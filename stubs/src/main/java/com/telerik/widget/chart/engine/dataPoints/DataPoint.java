// Stand-in for the chart widget set's data point base: the data item, its value and where it was drawn.
package com.telerik.widget.chart.engine.dataPoints;

public class DataPoint {
    private final Object dataItem;
    private final double value;
    private float centerX = Float.NaN;
    private float centerY = Float.NaN;

    public DataPoint(Object dataItem, double value) {
        this.dataItem = dataItem;
        this.value = value;
    }

    public Object getDataItem() {
        return dataItem;
    }

    public double getValue() {
        return value;
    }

    /** Pixel position the chart view gave this point on its last draw (NaN before that). */
    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }
}
