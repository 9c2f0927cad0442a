// Stand-in for the chart widget set's chart view base: a plain View that keeps series and palette and lists legend rows.
package com.telerik.widget.chart.visualization.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.telerik.android.common.ObservableCollection;
import com.telerik.widget.palettes.ChartPalette;
import com.telerik.widget.palettes.PaletteEntryCollection;
import com.telerik.widget.primitives.legend.LegendInfoProvider;
import com.telerik.widget.primitives.legend.LegendItem;

import java.util.Objects;

public abstract class RadChartViewBase extends View implements LegendInfoProvider {
    /** Colour of a series or slice the palette has no entry for. */
    protected static final int FALLBACK_COLOR = Color.GRAY;

    private final ObservableCollection<ChartSeries> series = new ObservableCollection<ChartSeries>() {
        @Override
        public boolean add(ChartSeries item) {
            boolean added = super.add(item);
            invalidate();
            return added;
        }
    };
    private ChartPalette palette;

    public RadChartViewBase(Context context) {
        super(context);
    }

    public RadChartViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadChartViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableCollection<ChartSeries> getSeries() {
        return series;
    }

    public ChartPalette getPalette() {
        return palette;
    }

    public void setPalette(ChartPalette palette) {
        this.palette = palette;
        invalidate();
    }

    /**
     * The {@code index}-th entry (wrapping around) of the palette family named by {@code family},
     * or {@code fallback} when the palette has no entry of that family.
     */
    protected int paletteColor(String family, int index, int fallback) {
        PaletteEntryCollection entries = palette != null ? palette.entriesForFamily(family) : null;
        if (entries == null || entries.isEmpty()) {
            return fallback;
        }
        return entries.get(index % entries.size()).getFill();
    }

    /** A series takes the palette entry of its family at its position among the series of that family. */
    protected int seriesColor(ChartSeries item) {
        String family = item.getPaletteFamilyCore();
        int index = 0;
        for (ChartSeries other : series) {
            if (other == item) {
                break;
            }
            if (Objects.equals(other.getPaletteFamilyCore(), family)) {
                index++;
            }
        }
        return paletteColor(family, index, FALLBACK_COLOR);
    }

    /** One row per series: its legend title and its colour. */
    @Override
    public ObservableCollection<LegendItem> getLegendInfos() {
        ObservableCollection<LegendItem> items = new ObservableCollection<>();
        for (ChartSeries item : series) {
            LegendItem legendItem = new LegendItem();
            legendItem.setTitle(item.getLegendTitle());
            legendItem.setFillColor(seriesColor(item));
            items.add(legendItem);
        }
        return items;
    }
}
