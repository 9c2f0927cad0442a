// Stand-in for the map runtime's mapping.view.GraphicsOverlay: graphics drawn over a map view's layers,
// last on top, with their selection.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class GraphicsOverlay {
  private final List<Graphic> graphics = new NotifyingList<>(this::changed);
  /** The map views showing the overlay, redrawn when its graphics change. */
  private final Set<MapView> views = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private volatile PopupDefinition popupDefinition;

  public GraphicsOverlay() {
  }

  /** The definition popups of the overlay's graphics use; null when it has none. */
  public PopupDefinition getPopupDefinition() {
    return popupDefinition;
  }

  public void setPopupDefinition(PopupDefinition popupDefinition) {
    this.popupDefinition = popupDefinition;
  }

  public List<Graphic> getGraphics() {
    return graphics;
  }

  public void clearSelection() {
    for (Graphic graphic : graphics) {
      graphic.setSelected(false);
    }
    changed();
  }

  /** The envelope around the graphics' shapes (in the first one's reference); empty without any. */
  public Envelope getExtent() {
    List<Geometry> shapes = new ArrayList<>();
    for (Graphic graphic : graphics) {
      if (graphic.getGeometry() != null && !graphic.getGeometry().isEmpty()) {
        shapes.add(graphic.getGeometry());
      }
    }
    return GeometryEngine.combineExtents(shapes);
  }

  void shownIn(MapView view) {
    views.add(view);
  }

  private void changed() {
    synchronized (views) {
      for (MapView view : views) {
        view.postInvalidate();
      }
    }
  }
}
