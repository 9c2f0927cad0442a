// Stand-in for the map runtime's layers.LegendInfo: one row of a legend, a symbol and its name.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import java.util.ArrayList;
import java.util.List;

public final class LegendInfo {
  private final String name;
  private final Symbol symbol;

  LegendInfo(String name, Symbol symbol) {
    this.name = name;
    this.symbol = symbol;
  }

  public String getName() {
    return name;
  }

  public Symbol getSymbol() {
    return symbol;
  }

  /**
   * The rows a renderer gives: a simple renderer its one symbol; a unique-value renderer one row
   * per unique value in its order (labelled by the value's label), then its default symbol if it
   * has one; no renderer, or another kind, none.
   */
  static List<LegendInfo> of(Renderer renderer) {
    List<LegendInfo> infos = new ArrayList<>();
    if (renderer instanceof SimpleRenderer) {
      SimpleRenderer simple = (SimpleRenderer) renderer;
      if (simple.getSymbol() != null) {
        infos.add(new LegendInfo(simple.getLabel(), simple.getSymbol()));
      }
    } else if (renderer instanceof UniqueValueRenderer) {
      UniqueValueRenderer unique = (UniqueValueRenderer) renderer;
      for (UniqueValueRenderer.UniqueValue value : unique.getUniqueValues()) {
        infos.add(new LegendInfo(value.getLabel(), value.getSymbol()));
      }
      if (unique.getDefaultSymbol() != null) {
        infos.add(new LegendInfo(unique.getDefaultLabel(), unique.getDefaultSymbol()));
      }
    }
    return infos;
  }
}
