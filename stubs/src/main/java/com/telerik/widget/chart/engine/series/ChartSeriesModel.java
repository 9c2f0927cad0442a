// Stand-in for the chart widget set's series model: the data points a series built from its data.
package com.telerik.widget.chart.engine.series;

import com.telerik.widget.chart.engine.dataPoints.DataPoint;

import java.util.Collections;
import java.util.List;

public class ChartSeriesModel {
    private final List<DataPoint> dataPoints;

    public ChartSeriesModel(List<DataPoint> dataPoints) {
        this.dataPoints = Collections.unmodifiableList(dataPoints);
    }

    public List<DataPoint> dataPoints() {
        return dataPoints;
    }
}
