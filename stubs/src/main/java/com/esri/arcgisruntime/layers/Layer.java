// Stand-in for the map runtime's layers.Layer: one layer of a map or basemap. Layers built from a web
// map (see WebMapLayers) take name, id, visibility, legend flag and scale range from its entry.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class Layer extends StandInLoadable implements LayerContent {
  volatile String name = "";
  volatile String id = "";
  volatile boolean visible = true;
  volatile String description = "";
  volatile double minScale;
  volatile double maxScale;
  /** True when the web map set the scale range, so loading keeps it. */
  boolean scalesGiven;
  boolean showInLegend = true;
  volatile Envelope fullExtent;
  /** The web map entry the layer came from; null for a layer made in code. */
  Map<String, Object> webMapJson;

  Layer() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public String getDescription() {
    return description;
  }

  /** The extent of the layer's content; null until loaded or when it has none. */
  public Envelope getFullExtent() {
    return fullExtent;
  }

  public double getMinScale() {
    return minScale;
  }

  public double getMaxScale() {
    return maxScale;
  }

  @Override
  public boolean canShowInLegend() {
    return showInLegend;
  }

  @Override
  public List<LayerContent> getSubLayerContents() {
    return Collections.emptyList();
  }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return inRange(scale, minScale, maxScale);
  }

  static boolean inRange(double scale, double minScale, double maxScale) {
    return (minScale <= 0 || scale <= minScale) && (maxScale <= 0 || scale >= maxScale);
  }

  /** Layers without a renderer have no legend rows of their own. */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return StandInFuture.run(() -> {
      loadedOrThrow(this);
      return Collections.<LegendInfo>emptyList();
    });
  }

  /** Loads (or retries) the loadable and throws its load error if it did not load. */
  static void loadedOrThrow(StandInLoadable loadable) throws Exception {
    loadable.retryLoadAsync();
    if (loadable.getLoadStatus() != LoadStatus.LOADED) {
      throw loadable.getLoadError();
    }
  }

  /** Scale bounds from a service's or web map's JSON, unless the web map gave them already. */
  void readScales(Map<String, Object> json) {
    if (!scalesGiven) {
      minScale = WebMapLayers.number(json.get("minScale"), 0);
      maxScale = WebMapLayers.number(json.get("maxScale"), 0);
    }
  }
}
