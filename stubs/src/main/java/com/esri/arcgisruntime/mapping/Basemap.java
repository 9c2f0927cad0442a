// Stand-in for the map runtime's mapping.Basemap: the layers a map draws under (base layers) and over
// (reference layers) its operational layers. JSON: a web map's "baseMap", {"title", "baseMapLayers":
// [layer entries, "isReference": true for reference layers]} (entries: see layers.WebMapLayers).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebMapLayers;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Loading needs nothing further: the layers load on their own. */
public final class Basemap extends StandInLoadable {
  private final LayerList baseLayers = new LayerList();
  private final LayerList referenceLayers = new LayerList();
  private String title = "";

  Basemap() {
  }

  @SuppressWarnings("unchecked")
  static Basemap read(Map<String, Object> json, WebMapLayers.TableSource tables) throws Exception {
    Basemap basemap = new Basemap();
    basemap.title = json.get("title") instanceof String ? (String) json.get("title") : "";
    if (json.get("baseMapLayers") instanceof List) {
      for (Object each : (List<Object>) json.get("baseMapLayers")) {
        Map<String, Object> entry = (Map<String, Object>) each;
        Layer layer = WebMapLayers.layer(entry, tables);
        (Boolean.TRUE.equals(entry.get("isReference")) ? basemap.referenceLayers : basemap.baseLayers).add(layer);
      }
    }
    return basemap;
  }

  /** A basemap from its JSON (as toJson writes it); layers of feature services open their URLs. */
  @SuppressWarnings("unchecked")
  public static Basemap fromJson(String json) {
    try {
      return read(new Gson().fromJson(json, Map.class), WebMapLayers.SERVICE_TABLES);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  public String toJson() {
    List<Map<String, Object>> layers = new ArrayList<>();
    for (Layer layer : baseLayers) {
      layers.add(WebMapLayers.toJson(layer));
    }
    for (Layer layer : referenceLayers) {
      Map<String, Object> entry = WebMapLayers.toJson(layer);
      entry.put("isReference", true);
      layers.add(entry);
    }
    Map<String, Object> json = new LinkedHashMap<>();
    json.put("title", title);
    json.put("baseMapLayers", layers);
    return new GsonBuilder().create().toJson(json);
  }

  public LayerList getBaseLayers() {
    return baseLayers;
  }

  public LayerList getReferenceLayers() {
    return referenceLayers;
  }

  @Override
  protected void onLoad() {
  }
}
