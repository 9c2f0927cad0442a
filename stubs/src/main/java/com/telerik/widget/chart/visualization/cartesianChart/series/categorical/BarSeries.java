// Stand-in for the chart widget set's BarSeries: one bar per point, drawn by the cartesian chart view.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

public class BarSeries extends CategoricalSeries {
    public BarSeries() {
    }

    @Override
    public String getPaletteFamilyCore() {
        return "Bar";
    }
}
