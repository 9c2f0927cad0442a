// Stand-in for the chart widget set's PaletteEntryCollection: the palette entries of one family, in order.
package com.telerik.widget.palettes;

import java.util.ArrayList;

public class PaletteEntryCollection extends ArrayList<PaletteEntry> {
    private String family;

    public PaletteEntryCollection() {
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }
}
