// Stand-in for the map runtime's tasks.offlinemap.OfflineMapParametersKey: names one layer or table of
// an online map in GenerateOfflineMapParameterOverrides. Two keys are equal when they name the same
// layer (or the same table).
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;

public final class OfflineMapParametersKey {
  private final Layer layer;
  private final FeatureTable table;

  public OfflineMapParametersKey(Layer layer) {
    this.layer = layer;
    this.table = layer instanceof FeatureLayer ? ((FeatureLayer) layer).getFeatureTable() : null;
  }

  public OfflineMapParametersKey(FeatureTable table) {
    this.layer = null;
    this.table = table;
  }

  Layer getLayer() {
    return layer;
  }

  FeatureTable getTable() {
    return table;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof OfflineMapParametersKey && ((OfflineMapParametersKey) other).layer == layer
        && ((OfflineMapParametersKey) other).table == table;
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(layer) * 31 + System.identityHashCode(table);
  }
}
