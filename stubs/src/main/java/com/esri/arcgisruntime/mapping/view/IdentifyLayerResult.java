// Stand-in for the map runtime's mapping.view.IdentifyLayerResult: what a tap found in one layer (or
// sublayer): its elements, the results of its sublayers, or the error that stopped it.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IdentifyLayerResult {
  private final LayerContent layerContent;
  private final List<GeoElement> elements;
  private final List<IdentifyLayerResult> sublayerResults;
  private final ArcGISRuntimeException error;

  IdentifyLayerResult(LayerContent layerContent, List<GeoElement> elements,
      List<IdentifyLayerResult> sublayerResults, ArcGISRuntimeException error) {
    this.layerContent = layerContent;
    this.elements = Collections.unmodifiableList(elements);
    this.sublayerResults = Collections.unmodifiableList(sublayerResults);
    this.error = error;
  }

  public LayerContent getLayerContent() {
    return layerContent;
  }

  /** The features found, nearest the tapped point first. */
  public List<GeoElement> getElements() {
    return elements;
  }

  /** Results of the sublayers (of a group or map image layer) that found something. */
  public List<IdentifyLayerResult> getSublayerResults() {
    return sublayerResults;
  }

  /** Null unless the layer could not be searched. */
  public ArcGISRuntimeException getError() {
    return error;
  }

  /** A popup for each element found, with the layer's popup definition. */
  public List<Popup> getPopups() {
    List<Popup> popups = new ArrayList<>();
    for (GeoElement element : elements) {
      popups.add(new Popup(element, layerContent instanceof PopupSource ? ((PopupSource) layerContent).getPopupDefinition()
        : layerContent instanceof ArcGISSublayer ? ((ArcGISSublayer) layerContent).getPopupDefinition() : null));
    }
    return popups;
  }
}
