// Stand-in for the chart widget set's PaletteEntry: one fill colour of a palette.
package com.telerik.widget.palettes;

public class PaletteEntry {
    private final int fill;

    public PaletteEntry(int fill) {
        this.fill = fill;
    }

    public int getFill() {
        return fill;
    }
}
