// Stand-in helper (no map-runtime type of this name): builds layers and tables from the entries of a
// web map's JSON ("operationalLayers", "tables", "baseMap.baseMapLayers"), as parsed (numbers Double),
// and writes layers back to entries. Read from an entry:
//   every layer   "id", "title" (its name), "visibility", "showLegend", "popupInfo" (feature layers and tables),
//                 "layerDefinition": {"minScale", "maxScale", "definitionExpression",
//                                     "drawingInfo": {"renderer", "labelingInfo"}}
//   "ArcGISFeatureLayer"     a FeatureLayer of the table the TableSource opens for the entry (by default
//                            a ServiceFeatureTable of its "url", .../FeatureServer/<id>); "showLabels",
//                            "refreshInterval" (minutes)
//   "GroupLayer"             a GroupLayer of its "layers"
//   "ArcGISMapServiceLayer"  an ArcGISMapImageLayer of its "url" ("layers", "visibleLayers": see there)
//   any other type           a StandInLayer
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.symbology.Renderer;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebMapLayers {
  static final Gson GSON = new Gson();

  /** Opens the table a layer or table entry names; null when it names none. */
  public interface TableSource {
    FeatureTable open(Map<String, Object> entry) throws Exception;
  }

  /** Tables of feature services: a ServiceFeatureTable of the entry's "url". */
  public static final TableSource SERVICE_TABLES = entry ->
      entry.get("url") instanceof String ? new ServiceFeatureTable((String) entry.get("url")) : null;

  private WebMapLayers() {
  }

  /** The layer an operational or base layer entry describes (not loaded). */
  @SuppressWarnings("unchecked")
  public static Layer layer(Map<String, Object> entry, TableSource tables) throws Exception {
    String type = entry.get("layerType") instanceof String ? (String) entry.get("layerType") : "";
    Layer layer;
    Map<String, Object> definition = definition(entry);
    switch (type) {
      case "ArcGISFeatureLayer": {
        FeatureTable table = tables.open(entry);
        if (table == null) {
          layer = new StandInLayer(entry);
          break;
        }
        FeatureLayer featureLayer = new FeatureLayer(table);
        Object expression = definition.get("definitionExpression");
        if (expression instanceof String) {
          featureLayer.setDefinitionExpression((String) expression);
        }
        Map<String, Object> drawingInfo = drawingInfo(definition);
        if (drawingInfo.get("renderer") instanceof Map) {
          featureLayer.setRenderer(renderer(drawingInfo.get("renderer")));
        }
        featureLayer.getLabelDefinitions().addAll(labels(drawingInfo.get("labelingInfo")));
        featureLayer.setLabelsEnabled(Boolean.TRUE.equals(entry.get("showLabels")));
        featureLayer.setRefreshInterval(Math.round(number(entry.get("refreshInterval"), 0) * 60_000));
        layer = featureLayer;
        break;
      }
      case "GroupLayer": {
        GroupLayer group = new GroupLayer();
        if (entry.get("layers") instanceof List) {
          for (Object child : (List<Object>) entry.get("layers")) {
            group.getLayers().add(layer((Map<String, Object>) child, tables));
          }
        }
        layer = group;
        break;
      }
      case "ArcGISMapServiceLayer":
        layer = new ArcGISMapImageLayer(String.valueOf(entry.get("url")));
        break;
      default:
        layer = new StandInLayer(entry);
    }
    layer.webMapJson = entry;
    layer.id = entry.get("id") instanceof String ? (String) entry.get("id") : "";
    layer.name = entry.get("title") instanceof String ? (String) entry.get("title") : "";
    layer.visible = !Boolean.FALSE.equals(entry.get("visibility"));
    layer.showInLegend = !Boolean.FALSE.equals(entry.get("showLegend"));
    if (definition.containsKey("minScale") || definition.containsKey("maxScale")) {
      layer.scalesGiven = true;
      layer.minScale = number(definition.get("minScale"), 0);
      layer.maxScale = number(definition.get("maxScale"), 0);
    }
    return layer;
  }

  /** The table a table entry describes (not loaded); its definitionExpression limits a service table's queries. */
  @SuppressWarnings("unchecked")
  public static FeatureTable table(Map<String, Object> entry, TableSource tables) throws Exception {
    FeatureTable table = tables.open(entry);
    if (table != null && entry.get("popupInfo") instanceof Map) {
      table.setPopupDefinition(PopupDefinition.fromJson((Map<String, Object>) entry.get("popupInfo")));
    }
    Object expression = definition(entry).get("definitionExpression");
    if (table instanceof ServiceFeatureTable && expression instanceof String) {
      ((ServiceFeatureTable) table).setDefinitionExpression((String) expression);
    }
    return table;
  }

  /** The entry for a layer: the one it came from with its present id, title and visibility. */
  public static Map<String, Object> toJson(Layer layer) {
    Map<String, Object> entry = layer.webMapJson != null ? new LinkedHashMap<>(layer.webMapJson) : new LinkedHashMap<>();
    if (layer.webMapJson == null && layer instanceof FeatureLayer) {
      entry.put("layerType", "ArcGISFeatureLayer");
      FeatureTable table = ((FeatureLayer) layer).getFeatureTable();
      if (table instanceof ServiceFeatureTable) {
        entry.put("url", ((ServiceFeatureTable) table).getUri());
      }
    }
    entry.put("id", layer.getId());
    entry.put("title", layer.getName());
    entry.put("visibility", layer.isVisible());
    return entry;
  }

  // ---- shared readers

  /** A sublayer's web map entry over what its service says. */
  static void configure(ArcGISSublayer sublayer, Map<String, Object> entry) {
    Object name = entry.get("title") != null ? entry.get("title") : entry.get("name");
    if (name instanceof String) {
      sublayer.name = (String) name;
    }
    sublayer.showInLegend = !Boolean.FALSE.equals(entry.get("showLegend"));
    if (entry.get("popupInfo") instanceof Map) {
      sublayer.popupDefinition = PopupDefinition.fromJson((Map<String, Object>) entry.get("popupInfo"));
    }
    Map<String, Object> definition = definition(entry);
    if (definition.get("definitionExpression") instanceof String) {
      sublayer.definitionExpression = (String) definition.get("definitionExpression");
    }
    if (definition.containsKey("minScale") || definition.containsKey("maxScale")) {
      sublayer.scalesGiven = true;
      sublayer.minScale = number(definition.get("minScale"), 0);
      sublayer.maxScale = number(definition.get("maxScale"), 0);
    }
    Map<String, Object> drawingInfo = drawingInfo(definition);
    if (drawingInfo.get("renderer") instanceof Map) {
      sublayer.rendererGiven = true;
      sublayer.renderer = renderer(drawingInfo.get("renderer"));
    }
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> definition(Map<String, Object> entry) {
    return entry.get("layerDefinition") instanceof Map ? (Map<String, Object>) entry.get("layerDefinition")
        : Collections.emptyMap();
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> drawingInfo(Map<String, Object> definition) {
    return definition.get("drawingInfo") instanceof Map ? (Map<String, Object>) definition.get("drawingInfo")
        : Collections.emptyMap();
  }

  static Renderer renderer(Object json) {
    return Renderer.fromJson(GSON.toJson(json));
  }

  static List<LabelDefinition> labels(Object labelingInfo) {
    List<LabelDefinition> labels = new ArrayList<>();
    if (labelingInfo instanceof List) {
      for (Object label : (List<?>) labelingInfo) {
        labels.add(LabelDefinition.fromJson(GSON.toJson(label)));
      }
    }
    return labels;
  }

  static double number(Object value, double otherwise) {
    return value instanceof Number ? ((Number) value).doubleValue() : otherwise;
  }

  static Envelope envelope(Object json) {
    if (!(json instanceof Map) || !(((Map<?, ?>) json).get("xmin") instanceof Number)) {
      return null;
    }
    Geometry geometry = Geometry.fromJson(GSON.toJson(json));
    return geometry instanceof Envelope ? (Envelope) geometry : null;
  }
}
