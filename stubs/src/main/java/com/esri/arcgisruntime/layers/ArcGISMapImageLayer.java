// Stand-in for the map runtime's layers.ArcGISMapImageLayer: a map service's layers drawn as one image
// (web map layerType "ArcGISMapServiceLayer"). Loading reads the service JSON, <url> ("layers":
// [{id, name, parentLayerId, defaultVisibility, minScale, maxScale}], "fullExtent") and builds the
// sublayer tree; the web map's "layers" entries (by id: name, layerDefinition) and "visibleLayers"
// override the service's.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.io.StandInServer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ArcGISMapImageLayer extends Layer {
  private final String url;
  private final List<ArcGISSublayer> sublayers = new ArrayList<>();

  public ArcGISMapImageLayer(String url) {
    this.url = url.replaceAll("/+$", "");
  }

  public String getUri() {
    return url;
  }

  /** The top sublayers, each with its own; empty until loaded. */
  @Override
  public synchronized List<LayerContent> getSubLayerContents() {
    return new ArrayList<>(sublayers);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onLoad() throws Exception {
    Map<String, Object> json;
    try {
      json = StandInServer.readObject(url);
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
    fullExtent = WebMapLayers.envelope(json.get("fullExtent"));
    readScales(json);
    if (name.isEmpty() && json.get("mapName") instanceof String) {
      name = (String) json.get("mapName");
    }
    Map<String, Object> web = webMapJson != null ? webMapJson : Collections.emptyMap();
    Map<Long, Map<String, Object>> overrides = new LinkedHashMap<>();
    if (web.get("layers") instanceof List) {
      for (Object entry : (List<Object>) web.get("layers")) {
        overrides.put((long) WebMapLayers.number(((Map<String, Object>) entry).get("id"), -1), (Map<String, Object>) entry);
      }
    }
    List<Long> visibleLayers = new ArrayList<>();
    if (web.get("visibleLayers") instanceof List) {
      for (Object id : (List<Object>) web.get("visibleLayers")) {
        visibleLayers.add((long) WebMapLayers.number(id, -1));
      }
    }
    Map<Long, ArcGISMapImageSublayer> byId = new LinkedHashMap<>();
    Map<Long, Long> parents = new LinkedHashMap<>();
    List<Object> layers = json.get("layers") instanceof List ? (List<Object>) json.get("layers") : Collections.emptyList();
    for (Object each : layers) {
      Map<String, Object> info = (Map<String, Object>) each;
      long id = (long) WebMapLayers.number(info.get("id"), -1);
      ArcGISMapImageSublayer sublayer = new ArcGISMapImageSublayer(url, id);
      sublayer.name = info.get("name") instanceof String ? (String) info.get("name") : "";
      sublayer.visible = visibleLayers.isEmpty() ? !Boolean.FALSE.equals(info.get("defaultVisibility"))
          : visibleLayers.contains(id);
      sublayer.minScale = WebMapLayers.number(info.get("minScale"), 0);
      sublayer.maxScale = WebMapLayers.number(info.get("maxScale"), 0);
      Map<String, Object> override = overrides.get(id);
      if (override != null) {
        WebMapLayers.configure(sublayer, override);
      }
      byId.put(id, sublayer);
      parents.put(id, (long) WebMapLayers.number(info.get("parentLayerId"), -1));
    }
    synchronized (this) {
      sublayers.clear();
      for (Map.Entry<Long, ArcGISMapImageSublayer> entry : byId.entrySet()) {
        ArcGISMapImageSublayer parent = byId.get(parents.get(entry.getKey()));
        if (parent != null) {
          parent.sublayers.add(entry.getValue());
        } else {
          sublayers.add(entry.getValue());
        }
      }
    }
  }
}
