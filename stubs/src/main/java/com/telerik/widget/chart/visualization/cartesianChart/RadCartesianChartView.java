// Stand-in for the chart widget set's RadCartesianChartView: a plain View drawing its bar and line series
// against a categorical and a linear axis, with a grid.
package com.telerik.widget.chart.visualization.cartesianChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.telerik.android.common.Util;
import com.telerik.widget.chart.engine.axes.common.AxisLabelFitMode;
import com.telerik.widget.chart.engine.axes.common.AxisPlotMode;
import com.telerik.widget.chart.engine.dataPoints.CategoricalDataPoint;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.visualization.cartesianChart.axes.CartesianAxis;
import com.telerik.widget.chart.visualization.cartesianChart.axes.CategoricalAxis;
import com.telerik.widget.chart.visualization.cartesianChart.axes.LinearAxis;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.BarSeries;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.CategoricalSeries;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries;
import com.telerik.widget.chart.visualization.common.ChartSeries;
import com.telerik.widget.chart.visualization.common.RadChartViewBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RadCartesianChartView extends RadChartViewBase {
    /** Share of a category slot its bars fill. */
    private static final float BAR_SHARE = 0.7f;

    private final float tickLength = Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 4f);
    private final float gap = Util.getDimen(TypedValue.COMPLEX_UNIT_DIP, 4f);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private CartesianAxis horizontalAxis;
    private CartesianAxis verticalAxis;
    private CartesianChartGrid grid;

    public RadCartesianChartView(Context context) {
        super(context);
    }

    public RadCartesianChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadCartesianChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CartesianAxis getHorizontalAxis() {
        return horizontalAxis;
    }

    public void setHorizontalAxis(CartesianAxis horizontalAxis) {
        this.horizontalAxis = horizontalAxis;
        invalidate();
    }

    public CartesianAxis getVerticalAxis() {
        return verticalAxis;
    }

    public void setVerticalAxis(CartesianAxis verticalAxis) {
        this.verticalAxis = verticalAxis;
        invalidate();
    }

    public CartesianChartGrid getGrid() {
        return grid;
    }

    public void setGrid(CartesianChartGrid grid) {
        this.grid = grid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Categories in the order the series bring them; the value range always takes in zero.
        List<Object> categories = new ArrayList<>();
        double min = 0;
        double max = 0;
        for (ChartSeries series : getSeries()) {
            if (!(series instanceof CategoricalSeries)) {
                continue;
            }
            for (DataPoint point : series.model().dataPoints()) {
                Object category = ((CategoricalDataPoint) point).getCategory();
                if (!categories.contains(category)) {
                    categories.add(category);
                }
                if (!Double.isNaN(point.getValue())) {
                    min = Math.min(min, point.getValue());
                    max = Math.max(max, point.getValue());
                }
            }
        }
        int n = categories.size();
        if (n == 0) {
            return;
        }
        double step = niceStep(max - min);
        double lo = Math.floor(min / step) * step;
        double hi = Math.max(Math.ceil(max / step) * step, lo + step);
        int valueTicks = (int) Math.round((hi - lo) / step) + 1;

        // Values run across when the linear axis is the horizontal one (horizontal bars).
        boolean valuesAcross = horizontalAxis instanceof LinearAxis || verticalAxis instanceof CategoricalAxis;
        CartesianAxis valueAxis = valuesAcross ? horizontalAxis : verticalAxis;
        CartesianAxis categoryAxis = valuesAcross ? verticalAxis : horizontalAxis;
        if (valueAxis == null) {
            valueAxis = new LinearAxis();
        }
        if (categoryAxis == null) {
            categoryAxis = new CategoricalAxis();
        }
        String[] valueLabels = new String[valueTicks];
        for (int i = 0; i < valueTicks; i++) {
            valueLabels[i] = formatValue(valueAxis.getLabelFormat(), lo + i * step, step);
        }
        String[] categoryLabels = new String[n];
        for (int i = 0; i < n; i++) {
            categoryLabels[i] = String.valueOf(categories.get(i));
        }
        CartesianAxis hAxis = valuesAcross ? valueAxis : categoryAxis;
        CartesianAxis vAxis = valuesAcross ? categoryAxis : valueAxis;
        String[] hLabels = valuesAcross ? valueLabels : categoryLabels;
        String[] vLabels = valuesAcross ? categoryLabels : valueLabels;

        // Plot area: room on the left for the vertical labels, below for the horizontal ones.
        textPaint.setTextSize(vAxis.getLabelSize());
        float vLabelWidth = vAxis.getShowLabels() ? maxWidth(vLabels) + gap : 0;
        float vHalfLine = vAxis.getShowLabels() ? (textPaint.descent() - textPaint.ascent()) / 2 : 0;
        textPaint.setTextSize(hAxis.getLabelSize());
        float lineHeight = textPaint.descent() - textPaint.ascent();
        float hLabelWidth = maxWidth(hLabels);
        AxisLabelFitMode fit = hAxis.getLabelFitMode();
        float left = getPaddingLeft() + Math.max(vLabelWidth + tickLength,
                hAxis.getShowLabels() && fit == AxisLabelFitMode.ROTATE ? hLabelWidth * 0.7071f : 0);
        float right = getWidth() - getPaddingRight() - (hAxis.getShowLabels() ? hLabelWidth / 2 : 0);
        float top = getPaddingTop() + vHalfLine;
        float hSpacing = (right - left) / (valuesAcross ? Math.max(1, valueTicks - 1) : n);
        boolean hCrowded = hLabelWidth + gap > hSpacing;
        float hLabelHeight = 0;
        if (hAxis.getShowLabels()) {
            hLabelHeight = fit == AxisLabelFitMode.ROTATE ? (hLabelWidth + lineHeight) * 0.7071f
                    : fit == AxisLabelFitMode.MULTI_LINE && hCrowded ? 2 * lineHeight : lineHeight;
            hLabelHeight += gap;
        }
        float bottom = getHeight() - getPaddingBottom() - Math.max(hLabelHeight + tickLength, vHalfLine);
        if (right <= left || bottom <= top) {
            return;
        }

        // Pixel positions along each axis: value axis from lo to hi, category axis from slot 0 on.
        float valueStart = valuesAcross ? left : bottom;
        float valueEnd = valuesAcross ? right : top;
        float categoryStart = valuesAcross ? bottom : left;
        float slot = ((valuesAcross ? top : right) - categoryStart) / n;
        float[] valuePx = new float[valueTicks];
        for (int i = 0; i < valueTicks; i++) {
            valuePx[i] = valuePixel(lo + i * step, lo, hi, valueStart, valueEnd);
        }
        float[] centerPx = new float[n];
        float[] edgePx = new float[n + 1];
        for (int i = 0; i <= n; i++) {
            edgePx[i] = categoryStart + slot * i;
            if (i < n) {
                centerPx[i] = categoryStart + slot * (i + 0.5f);
            }
        }
        boolean onTicks = categoryAxis instanceof CategoricalAxis
                && ((CategoricalAxis) categoryAxis).getPlotMode() == AxisPlotMode.ON_TICKS_PADDED;
        float[] categoryTicks = onTicks ? centerPx : edgePx;
        float[] hTicks = valuesAcross ? valuePx : categoryTicks;
        float[] vTicks = valuesAcross ? categoryTicks : valuePx;

        if (grid != null) {
            drawGrid(canvas, hTicks, vTicks, left, top, right, bottom);
        }
        // This stub draws only bar and line series. Any other categorical series still adds its
        // categories and widens the value range, but nothing of it is painted, whereas the
        // library's chart also draws its area and spline series.
        drawBars(canvas, categories, centerPx, slot, valuesAcross, lo, hi, valueStart, valueEnd);
        drawAxes(canvas, hAxis, vAxis, hTicks, vTicks, left, top, right, bottom);
        if (hAxis.getShowLabels()) {
            drawHorizontalLabels(canvas, hAxis, hLabels, valuesAcross ? valuePx : centerPx, bottom, lineHeight,
                    fit == AxisLabelFitMode.MULTI_LINE && hCrowded);
        }
        if (vAxis.getShowLabels()) {
            drawVerticalLabels(canvas, vAxis, vLabels, valuesAcross ? centerPx : valuePx, left);
        }
        drawLines(canvas, categories, centerPx, valuesAcross, lo, hi, valueStart, valueEnd);
    }

    /** A round step (1, 2 or 5 times a power of ten) giving about five ticks over {@code range}. */
    private static double niceStep(double range) {
        if (!(range > 0)) {
            return 1;
        }
        double rough = range / 5;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double norm = rough / magnitude;
        return (norm < 1.5 ? 1 : norm < 3 ? 2 : norm < 7 ? 5 : 10) * magnitude;
    }

    /** The axis format if set, else as many decimals as the step needs. */
    private static String formatValue(String format, double value, double step) {
        if (format == null) {
            format = "%." + Math.max(0, (int) -Math.floor(Math.log10(step))) + "f";
        }
        return String.format(Locale.getDefault(), format, value);
    }

    private static float valuePixel(double value, double lo, double hi, float start, float end) {
        return (float) (start + (end - start) * (value - lo) / (hi - lo));
    }

    private float maxWidth(String[] labels) {
        float width = 0;
        for (String label : labels) {
            width = Math.max(width, textPaint.measureText(label));
        }
        return width;
    }

    private void drawGrid(Canvas canvas, float[] hTicks, float[] vTicks, float left, float top, float right, float bottom) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(grid.getLineThickness());
        strokePaint.setColor(grid.lineColor);
        strokePaint.setPathEffect(dashes(grid.getMajorXLineDashArray()));
        for (int i = 0; i < hTicks.length; i++) {
            if (grid.drawsLine(true, i, hTicks.length)) {
                canvas.drawLine(hTicks[i], top, hTicks[i], bottom, strokePaint);
            }
        }
        strokePaint.setPathEffect(dashes(grid.getMajorYLineDashArray()));
        for (int i = 0; i < vTicks.length; i++) {
            if (grid.drawsLine(false, i, vTicks.length)) {
                canvas.drawLine(left, vTicks[i], right, vTicks[i], strokePaint);
            }
        }
        strokePaint.setPathEffect(null);
    }

    private static DashPathEffect dashes(float[] intervals) {
        return intervals != null && intervals.length >= 2 && intervals.length % 2 == 0
                ? new DashPathEffect(intervals, 0) : null;
    }

    /** Bars of a category share its slot side by side, each from zero to its value, in its series' colour. */
    private void drawBars(Canvas canvas, List<Object> categories, float[] centerPx, float slot, boolean valuesAcross,
                          double lo, double hi, float valueStart, float valueEnd) {
        int[] perCategory = new int[categories.size()];
        for (ChartSeries series : getSeries()) {
            if (series instanceof BarSeries) {
                for (DataPoint point : series.model().dataPoints()) {
                    perCategory[categories.indexOf(((CategoricalDataPoint) point).getCategory())]++;
                }
            }
        }
        int[] placed = new int[categories.size()];
        float base = valuePixel(0, lo, hi, valueStart, valueEnd);
        fillPaint.setStyle(Paint.Style.FILL);
        for (ChartSeries series : getSeries()) {
            if (!(series instanceof BarSeries)) {
                continue;
            }
            fillPaint.setColor(seriesColor(series));
            for (DataPoint point : series.model().dataPoints()) {
                int c = categories.indexOf(((CategoricalDataPoint) point).getCategory());
                float band = slot * BAR_SHARE / perCategory[c];
                float from = centerPx[c] - slot * BAR_SHARE / 2 + band * placed[c]++;
                if (Double.isNaN(point.getValue())) {
                    continue;
                }
                float tip = valuePixel(point.getValue(), lo, hi, valueStart, valueEnd);
                float to = from + band;
                if (valuesAcross) {
                    canvas.drawRect(Math.min(base, tip), Math.min(from, to), Math.max(base, tip), Math.max(from, to), fillPaint);
                    point.setCenter(tip, from + band / 2);
                } else {
                    canvas.drawRect(Math.min(from, to), Math.min(base, tip), Math.max(from, to), Math.max(base, tip), fillPaint);
                    point.setCenter(from + band / 2, tip);
                }
            }
        }
    }

    /** Each line series: a polyline through its points (broken where a value is missing), then its indicators. */
    private void drawLines(Canvas canvas, List<Object> categories, float[] centerPx, boolean valuesAcross,
                           double lo, double hi, float valueStart, float valueEnd) {
        for (ChartSeries series : getSeries()) {
            if (!(series instanceof LineSeries)) {
                continue;
            }
            LineSeries line = (LineSeries) series;
            path.reset();
            boolean drawing = false;
            for (DataPoint point : line.model().dataPoints()) {
                if (Double.isNaN(point.getValue())) {
                    drawing = false;
                    continue;
                }
                float along = centerPx[categories.indexOf(((CategoricalDataPoint) point).getCategory())];
                float value = valuePixel(point.getValue(), lo, hi, valueStart, valueEnd);
                float x = valuesAcross ? value : along;
                float y = valuesAcross ? along : value;
                point.setCenter(x, y);
                if (drawing) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                }
                drawing = true;
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(line.getStrokeThickness());
            strokePaint.setColor(line.getStrokeColor());
            canvas.drawPath(path, strokePaint);
            if (line.getDataPointIndicatorRenderer() != null) {
                line.getDataPointIndicatorRenderer().drawDataPointIndicators(canvas);
            }
        }
    }

    private void drawAxes(Canvas canvas, CartesianAxis hAxis, CartesianAxis vAxis, float[] hTicks, float[] vTicks,
                          float left, float top, float right, float bottom) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setColor(hAxis.getLineColor());
        canvas.drawLine(left, bottom, right, bottom, strokePaint);
        strokePaint.setColor(hAxis.getTickColor());
        for (float x : hTicks) {
            canvas.drawLine(x, bottom, x, bottom + tickLength, strokePaint);
        }
        strokePaint.setColor(vAxis.getLineColor());
        canvas.drawLine(left, top, left, bottom, strokePaint);
        strokePaint.setColor(vAxis.getTickColor());
        for (float y : vTicks) {
            canvas.drawLine(left - tickLength, y, left, y, strokePaint);
        }
    }

    /** Centred under their ticks; ROTATE slants them, two rows when crowded under MULTI_LINE. */
    private void drawHorizontalLabels(Canvas canvas, CartesianAxis axis, String[] labels, float[] px, float bottom,
                                      float lineHeight, boolean twoRows) {
        textPaint.setTextSize(axis.getLabelSize());
        textPaint.setColor(axis.getLabelTextColor());
        float anchorY = bottom + tickLength + gap;
        boolean rotate = axis.getLabelFitMode() == AxisLabelFitMode.ROTATE;
        textPaint.setTextAlign(rotate ? Paint.Align.RIGHT : Paint.Align.CENTER);
        for (int i = 0; i < labels.length; i++) {
            if (rotate) {
                canvas.save();
                canvas.rotate(-45f, px[i], anchorY);
                canvas.drawText(labels[i], px[i], anchorY - textPaint.ascent() / 2, textPaint);
                canvas.restore();
            } else {
                float row = twoRows ? i % 2 : 0;
                canvas.drawText(labels[i], px[i], anchorY - textPaint.ascent() + row * lineHeight, textPaint);
            }
        }
    }

    /** Right-aligned left of the axis, centred on their ticks; vertical labels never collide, so no fit mode. */
    private void drawVerticalLabels(Canvas canvas, CartesianAxis axis, String[] labels, float[] px, float left) {
        textPaint.setTextSize(axis.getLabelSize());
        textPaint.setColor(axis.getLabelTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        float x = left - tickLength - gap;
        float shift = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], x, px[i] + shift, textPaint);
        }
    }
}
