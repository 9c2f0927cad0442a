// Stand-in for the chart widget set's RadPieChartView: a plain View drawing its pie series as slices.
package com.telerik.widget.chart.visualization.pieChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.telerik.android.common.ObservableCollection;
import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.engine.dataPoints.PieDataPoint;
import com.telerik.widget.chart.visualization.common.ChartSeries;
import com.telerik.widget.chart.visualization.common.RadChartViewBase;
import com.telerik.widget.primitives.legend.LegendItem;

import java.util.List;
import java.util.Locale;

public class RadPieChartView extends RadChartViewBase {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RadPieChartView(Context context) {
        super(context);
    }

    public RadPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadPieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fill of slice {@code index}: its slice style, else the palette's pie entry. */
    private int sliceColor(PieSeries series, int index) {
        List<SliceStyle> styles = series.getSliceStyles();
        if (styles != null && index < styles.size() && styles.get(index) != null) {
            return styles.get(index).getFillColor();
        }
        return paletteColor(series.getPaletteFamilyCore(), index, FALLBACK_COLOR);
    }

    /** One row per slice of each pie series: the series' title for the point and the slice's fill. */
    @Override
    public ObservableCollection<LegendItem> getLegendInfos() {
        ObservableCollection<LegendItem> items = new ObservableCollection<>();
        for (ChartSeries item : getSeries()) {
            if (!(item instanceof PieSeries)) {
                continue;
            }
            PieSeries pie = (PieSeries) item;
            List<DataPoint> points = pie.model().dataPoints();
            for (int i = 0; i < points.size(); i++) {
                LegendItem legendItem = new LegendItem();
                legendItem.setTitle(pie.getLegendTitle((PieDataPoint) points.get(i)));
                legendItem.setFillColor(sliceColor(pie, i));
                items.add(legendItem);
            }
        }
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        for (ChartSeries item : getSeries()) {
            if (item instanceof PieSeries) {
                drawPie(canvas, (PieSeries) item, cx, cy, (float) (Math.min(width, height) / 2f * ((PieSeries) item).getRadiusFactor()));
            }
        }
    }

    /** Slices start at twelve o'clock and run clockwise, each sweeping its share of the positive total. */
    private void drawPie(Canvas canvas, PieSeries series, float cx, float cy, float radius) {
        List<DataPoint> points = series.model().dataPoints();
        double total = 0;
        for (DataPoint point : points) {
            if (point.getValue() > 0) {
                total += point.getValue();
            }
        }
        if (total <= 0 || radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        slicePaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(series.getLabelTextColor());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float start = -90f;
        for (int i = 0; i < points.size(); i++) {
            double value = points.get(i).getValue();
            if (!(value > 0)) {
                continue;
            }
            float sweep = (float) (value / total * 360.0);
            slicePaint.setColor(sliceColor(series, i));
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            double middle = Math.toRadians(start + sweep / 2f);
            float labelRadius = radius + series.getLabelOffset();
            float x = cx + (float) (Math.cos(middle) * labelRadius);
            float y = cy + (float) (Math.sin(middle) * labelRadius);
            points.get(i).setCenter(x, y);
            if (series.getShowLabels() && series.getLabelFormat() != null) {
                String text = String.format(Locale.getDefault(), series.getLabelFormat(), value / total * 100.0);
                canvas.drawText(text, x, y - (labelPaint.ascent() + labelPaint.descent()) / 2f, labelPaint);
            }
            start += sweep;
        }
    }
}
