// Stand-in for the chart widget set's ChartSeries: data items turned into data points through bindings.
package com.telerik.widget.chart.visualization.common;

import android.graphics.Color;

import com.telerik.widget.chart.engine.databinding.DataPointBinding;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.engine.series.ChartSeriesModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartSeries {
    private Iterable<?> data;
    private DataPointBinding valueBinding;
    private String legendTitle;
    private int labelTextColor = Color.BLACK;
    private ChartSeriesModel model;

    /** Name of the palette family whose entries colour series of this kind. */
    public abstract String getPaletteFamilyCore();

    /** Builds the point for the data item at {@code index}. */
    protected abstract DataPoint createDataPoint(Object dataItem, int index);

    public Iterable<?> getData() {
        return data;
    }

    public void setData(Iterable<?> data) {
        this.data = data;
        model = null;
    }

    public DataPointBinding getValueBinding() {
        return valueBinding;
    }

    public void setValueBinding(DataPointBinding valueBinding) {
        this.valueBinding = valueBinding;
        model = null;
    }

    public String getLegendTitle() {
        return legendTitle;
    }

    public void setLegendTitle(String legendTitle) {
        this.legendTitle = legendTitle;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    /** The points of the current data, built again after the data or a binding changed. */
    public ChartSeriesModel model() {
        if (model == null) {
            List<DataPoint> points = new ArrayList<>();
            if (data != null) {
                int index = 0;
                for (Object item : data) {
                    points.add(createDataPoint(item, index++));
                }
            }
            model = new ChartSeriesModel(points);
        }
        return model;
    }

    /** Drops the built points so the next {@link #model()} builds them again. */
    protected void resetModel() {
        model = null;
    }

    /** The data item's value through the value binding (the item itself without one), as a number. */
    protected double valueOf(Object dataItem) {
        Object value = valueBinding != null ? valueBinding.getValue(dataItem) : dataItem;
        if (value == null) {
            return Double.NaN;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.parseDouble(value.toString());
    }
}
