// Stand-in for the map runtime's mapping.view.Graphic: a shape drawn by a graphics overlay with its
// symbol, attributes and selection.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Graphic implements GeoElement {
  private final Map<String, Object> attributes = new LinkedHashMap<>();
  private volatile Geometry geometry;
  private volatile Symbol symbol;
  private volatile boolean selected;

  /** A graphic with no shape and no symbol yet. */
  public Graphic() {
  }

  public Graphic(Geometry geometry, Symbol symbol) {
    this.geometry = geometry;
    this.symbol = symbol;
  }

  @Override
  public Map<String, Object> getAttributes() {
    return attributes;
  }

  @Override
  public Geometry getGeometry() {
    return geometry;
  }

  public Symbol getSymbol() {
    return symbol;
  }

  public void setSymbol(Symbol symbol) {
    this.symbol = symbol;
  }

  public boolean isSelected() {
    return selected;
  }

  /** A selected graphic is drawn highlighted. */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
