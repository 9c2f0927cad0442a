// Stand-in for the chart widget set's ChartPalette: entry collections for series, looked up by family.
package com.telerik.widget.palettes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChartPalette {
    private final List<PaletteEntryCollection> seriesEntries = new ArrayList<>();

    public ChartPalette() {
    }

    public List<PaletteEntryCollection> seriesEntries() {
        return seriesEntries;
    }

    /** The first collection of the given family, or null when the palette has none. */
    public PaletteEntryCollection entriesForFamily(String family) {
        for (PaletteEntryCollection collection : seriesEntries) {
            if (Objects.equals(collection.getFamily(), family)) {
                return collection;
            }
        }
        return null;
    }
}
