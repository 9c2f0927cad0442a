// Stand-in for the chart widget set's SphericalDataPointIndicatorRenderer: a filled, outlined circle per point.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telerik.widget.chart.engine.dataPoints.DataPoint;
import com.telerik.widget.chart.visualization.common.ChartSeries;
import com.telerik.widget.palettes.ChartPalette;
import com.telerik.widget.palettes.PaletteEntryCollection;

public class SphericalDataPointIndicatorRenderer implements DataPointIndicatorRenderer {
    private static final float RADIUS = 8f;

    protected final Paint pointIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint pointIndicatorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ChartSeries owner;

    public SphericalDataPointIndicatorRenderer(ChartSeries owner) {
        this.owner = owner;
        pointIndicatorPaint.setStyle(Paint.Style.FILL);
        pointIndicatorPaint.setColor(Color.WHITE);
        pointIndicatorStrokePaint.setStyle(Paint.Style.STROKE);
        pointIndicatorStrokePaint.setStrokeWidth(2f);
        pointIndicatorStrokePaint.setColor(Color.DKGRAY);
    }

    public int getPointIndicatorStrokeColor() {
        return pointIndicatorStrokePaint.getColor();
    }

    public void setPointIndicatorStrokeColor(int color) {
        pointIndicatorStrokePaint.setColor(color);
    }

    /** Fills the circles with the first entry of the owner's palette family, when the palette has one. */
    public void applyPalette(ChartPalette palette) {
        if (palette == null) {
            return;
        }
        PaletteEntryCollection entries = palette.entriesForFamily(owner.getPaletteFamilyCore());
        if (entries != null && !entries.isEmpty()) {
            pointIndicatorPaint.setColor(entries.get(0).getFill());
        }
    }

    /** Draws one indicator per owner point that has been laid out, in point order. */
    @Override
    public void drawDataPointIndicators(Canvas canvas) {
        for (DataPoint point : owner.model().dataPoints()) {
            if (!Float.isNaN(point.getCenterX()) && !Float.isNaN(point.getCenterY())) {
                drawDataPointIndicator(canvas, point.getCenterX(), point.getCenterY());
            }
        }
    }

    protected void drawDataPointIndicator(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, RADIUS, pointIndicatorPaint);
        canvas.drawCircle(x, y, RADIUS, pointIndicatorStrokePaint);
    }
}
