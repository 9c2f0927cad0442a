// Stand-in for the map runtime's symbology.SimpleRenderer: one symbol for every feature (renderer JSON
// type "simple").
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;
import com.google.gson.JsonObject;

public final class SimpleRenderer extends Renderer {
  private final Symbol symbol;
  private final String label;

  private SimpleRenderer(Symbol symbol, String label) {
    this.symbol = symbol;
    this.label = label;
  }

  static SimpleRenderer read(JsonObject json) {
    return new SimpleRenderer(symbol(json, "symbol"), text(json, "label"));
  }

  public Symbol getSymbol() {
    return symbol;
  }

  /** The name the legend shows for the symbol. */
  public String getLabel() {
    return label;
  }

  @Override
  public Symbol getSymbol(GeoElement geoElement) {
    return symbol;
  }
}
