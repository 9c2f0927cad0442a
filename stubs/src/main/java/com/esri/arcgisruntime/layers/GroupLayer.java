// Stand-in for the map runtime's layers.GroupLayer: a named group of layers shown and hidden together
// (web map layerType "GroupLayer").
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GroupLayer extends Layer {
  private final List<Layer> layers = new CopyOnWriteArrayList<>();

  /** The group's own list of layers, first drawn first. */
  public List<Layer> getLayers() {
    return layers;
  }

  @Override
  public List<LayerContent> getSubLayerContents() {
    return new ArrayList<>(layers);
  }

  /** Loads the layers of the group; it loads even when some of them do not. */
  @Override
  protected void onLoad() {
    EnvelopeBuilder union = null;
    for (Layer layer : layers) {
      layer.loadAsync();
      Envelope extent = layer.getFullExtent();
      if (extent == null) {
        continue;
      }
      if (union == null) {
        union = new EnvelopeBuilder(extent);
      } else {
        union.unionOf((Envelope) GeometryEngine.project(extent, union.getExtent().getSpatialReference()));
      }
    }
    fullExtent = union == null ? null : union.toGeometry();
  }
}
