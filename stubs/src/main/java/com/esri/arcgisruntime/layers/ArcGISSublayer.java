// Stand-in for the map runtime's layers.ArcGISSublayer: one layer of a map service shown through its
// layer (for example a sublayer of an ArcGISMapImageLayer), with its own sublayers.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceSublayerInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.symbology.Renderer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ArcGISSublayer extends StandInLoadable implements LayerContent {
  final long id;
  volatile String name = "";
  volatile boolean visible = true;
  volatile double minScale;
  volatile double maxScale;
  boolean scalesGiven;
  boolean showInLegend = true;
  volatile Renderer renderer;
  boolean rendererGiven;
  volatile String definitionExpression = "";
  volatile PopupDefinition popupDefinition;
  final List<ArcGISSublayer> sublayers = new CopyOnWriteArrayList<>();

  ArcGISSublayer(long id) {
    this.id = id;
  }

  /** The sublayer's id in its service. */
  public long getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public double getMinScale() {
    return minScale;
  }

  public double getMaxScale() {
    return maxScale;
  }

  /** Null until loaded when neither the web map nor the service gives one (group sublayers). */
  public Renderer getRenderer() {
    return renderer;
  }

  /** The web map's popup for the sublayer's features; null when it gives none. */
  public PopupDefinition getPopupDefinition() {
    return popupDefinition;
  }

  public void setPopupDefinition(PopupDefinition popupDefinition) {
    this.popupDefinition = popupDefinition;
  }

  public String getDefinitionExpression() {
    return definitionExpression;
  }

  /** What the service says about the sublayer; null until loaded. */
  public abstract ArcGISMapServiceSublayerInfo getMapServiceSublayerInfo();

  @Override
  public boolean canShowInLegend() {
    return showInLegend;
  }

  @Override
  public List<LayerContent> getSubLayerContents() {
    return new ArrayList<>(sublayers);
  }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return Layer.inRange(scale, minScale, maxScale);
  }

  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return StandInFuture.run(() -> {
      Layer.loadedOrThrow(this);
      return LegendInfo.of(renderer);
    });
  }
}
