// Stand-in for the map runtime's mapping.view.IdentifyGraphicsOverlayResult: the graphics of one
// overlay that a tap found.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.mapping.popup.Popup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IdentifyGraphicsOverlayResult {
  private final GraphicsOverlay graphicsOverlay;
  private final List<Graphic> graphics;
  private final ArcGISRuntimeException error;

  IdentifyGraphicsOverlayResult(GraphicsOverlay graphicsOverlay, List<Graphic> graphics,
      ArcGISRuntimeException error) {
    this.graphicsOverlay = graphicsOverlay;
    this.graphics = Collections.unmodifiableList(graphics);
    this.error = error;
  }

  public GraphicsOverlay getGraphicsOverlay() {
    return graphicsOverlay;
  }

  /** The graphics found, topmost first. */
  public List<Graphic> getGraphics() {
    return graphics;
  }

  public ArcGISRuntimeException getError() {
    return error;
  }

  /** A popup for each element found, with the overlay's popup definition. */
  public List<Popup> getPopups() {
    List<Popup> popups = new ArrayList<>();
    for (Graphic element : graphics) {
      popups.add(new Popup(element, graphicsOverlay.getPopupDefinition()));
    }
    return popups;
  }
}
