// Stand-in for the map runtime's mapping.popup.Popup: an element of the map together with the
// definition of what its popup shows.
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.Locale;

public final class Popup {
  private final GeoElement geoElement;
  private final PopupDefinition popupDefinition;

  /**
   * Without a definition, a feature's popup takes its layer's (or else its table's); any other
   * element's popup lists its attributes.
   */
  public Popup(GeoElement geoElement, PopupDefinition popupDefinition) {
    this.geoElement = geoElement;
    this.popupDefinition = popupDefinition != null ? popupDefinition : sourceDefinition(geoElement);
  }

  public Popup(GeoElement geoElement) {
    this(geoElement, null);
  }

  private static PopupDefinition sourceDefinition(GeoElement element) {
    PopupDefinition definition = null;
    if (element instanceof Feature && ((Feature) element).getFeatureTable() != null) {
      FeatureTable table = ((Feature) element).getFeatureTable();
      definition = table.getLayer() instanceof PopupSource ? ((PopupSource) table.getLayer()).getPopupDefinition()
          : table.getPopupDefinition();
    }
    return definition != null ? definition : PopupDefinition.forAttributes(element.getAttributes());
  }

  public GeoElement getGeoElement() {
    return geoElement;
  }

  public PopupDefinition getPopupDefinition() {
    return popupDefinition;
  }

  /** The definition's title with each {field} replaced by the element's formatted value. */
  public String getTitle() {
    return PopupManager.substitute(popupDefinition.getTitle(), this, Locale.getDefault(), false);
  }

  /** The symbol the element is drawn with (a graphic's own, a feature's by its layer's renderer); null if none. */
  public Symbol getSymbol() {
    if (geoElement instanceof Graphic) {
      return ((Graphic) geoElement).getSymbol();
    }
    if (geoElement instanceof Feature && ((Feature) geoElement).getFeatureTable() != null
        && ((Feature) geoElement).getFeatureTable().getLayer() instanceof FeatureLayer) {
      Renderer renderer = ((FeatureLayer) ((Feature) geoElement).getFeatureTable().getLayer()).getRenderer();
      return renderer == null ? null : renderer.getSymbol(geoElement);
    }
    return null;
  }
}
