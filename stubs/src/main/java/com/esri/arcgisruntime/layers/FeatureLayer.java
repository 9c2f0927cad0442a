// Stand-in for the map runtime's layers.FeatureLayer: a layer that draws the features of one feature
// table. Loading loads the table and takes from its service JSON (ArcGISFeatureServiceLayerInfo) what
// the web map did not set: renderer (drawingInfo.renderer), label definitions (drawingInfo.labelingInfo),
// scale range and name. The definition expression belongs to the layer (what it shows); the table's
// own queries are not limited by it. Its popup definition is the web map's ("popupInfo" of its entry)
// or one set in code, or else its table's.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.symbology.Renderer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeatureLayer extends Layer implements PopupSource {

  /** How the layer is drawn; kept and copied, the stand-in draws every mode the same. */
  public enum RenderingMode { AUTOMATIC, STATIC, DYNAMIC }

  private final FeatureTable featureTable;
  private volatile String definitionExpression = "";
  private volatile Renderer renderer;
  /** True once a renderer was set (by the web map or in code), so loading keeps it. */
  boolean rendererGiven;
  private volatile boolean labelsEnabled;
  private final List<LabelDefinition> labelDefinitions = new CopyOnWriteArrayList<>();
  private volatile long refreshInterval;
  private volatile RenderingMode renderingMode = RenderingMode.AUTOMATIC;
  private final List<Feature> selected = new CopyOnWriteArrayList<>();
  private volatile PopupDefinition popupDefinition;

  public FeatureLayer(FeatureTable featureTable) {
    this.featureTable = featureTable;
    featureTable.setLayer(this);
  }

  public FeatureTable getFeatureTable() {
    return featureTable;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onLoad() throws Exception {
    loadedOrThrow(featureTable);
    if (name.isEmpty()) {
      name = featureTable.getTableName();
    }
    fullExtent = featureTable.getExtent();
    if (!(featureTable instanceof ArcGISFeatureTable) || ((ArcGISFeatureTable) featureTable).getLayerInfo() == null) {
      return;
    }
    Map<String, Object> json = ((ArcGISFeatureTable) featureTable).getLayerInfo().getJson();
    readScales(json);
    Map<String, Object> drawingInfo = json.get("drawingInfo") instanceof Map
        ? (Map<String, Object>) json.get("drawingInfo") : Collections.emptyMap();
    if (!rendererGiven && drawingInfo.get("renderer") instanceof Map) {
      renderer = Renderer.fromJson(WebMapLayers.GSON.toJson(drawingInfo.get("renderer")));
    }
    if (labelDefinitions.isEmpty()) {
      labelDefinitions.addAll(WebMapLayers.labels(drawingInfo.get("labelingInfo")));
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public PopupDefinition getPopupDefinition() {
    if (popupDefinition == null && webMapJson != null && webMapJson.get("popupInfo") instanceof Map) {
      popupDefinition = PopupDefinition.fromJson((Map<String, Object>) webMapJson.get("popupInfo"));
    }
    return popupDefinition != null ? popupDefinition : featureTable.getPopupDefinition();
  }

  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) {
    this.popupDefinition = popupDefinition;
  }

  public String getDefinitionExpression() {
    return definitionExpression;
  }

  /** A where clause choosing the features the layer shows. */
  public void setDefinitionExpression(String definitionExpression) {
    this.definitionExpression = definitionExpression;
  }

  /** Null until loaded when neither the web map nor the service gives one. */
  public Renderer getRenderer() {
    return renderer;
  }

  public void setRenderer(Renderer renderer) {
    this.renderer = renderer;
    rendererGiven = true;
  }

  public boolean isLabelsEnabled() {
    return labelsEnabled;
  }

  public void setLabelsEnabled(boolean labelsEnabled) {
    this.labelsEnabled = labelsEnabled;
  }

  /** The layer's own list: changes to it change the layer. */
  public List<LabelDefinition> getLabelDefinitions() {
    return labelDefinitions;
  }

  /** Milliseconds between refreshes of the layer's features; 0: never. */
  public long getRefreshInterval() {
    return refreshInterval;
  }

  public void setRefreshInterval(long refreshInterval) {
    this.refreshInterval = refreshInterval;
  }

  public RenderingMode getRenderingMode() {
    return renderingMode;
  }

  public void setRenderingMode(RenderingMode renderingMode) {
    this.renderingMode = renderingMode;
  }

  /** Adds the feature to the layer's selection (drawn highlighted). */
  public void selectFeature(Feature feature) {
    if (!selected.contains(feature)) {
      selected.add(feature);
    }
  }

  public void clearSelection() {
    selected.clear();
  }

  /** Stand-in reader for drawing: the features selected now, in the order they were selected. */
  public List<Feature> getSelectedFeatures() {
    return Collections.unmodifiableList(new ArrayList<>(selected));
  }

  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return StandInFuture.run(() -> {
      loadedOrThrow(this);
      return LegendInfo.of(renderer);
    });
  }
}
