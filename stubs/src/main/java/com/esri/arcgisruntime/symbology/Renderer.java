// Stand-in for the map runtime's symbology.Renderer: chooses the symbol each feature of a layer is
// drawn with; read from the "renderer" JSON of a layer's drawingInfo.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public abstract class Renderer {

  Renderer() {
  }

  /** The symbol for the element; null when the renderer has none for it. */
  public abstract Symbol getSymbol(GeoElement geoElement);

  /**
   * As getSymbol(GeoElement). The stand-in's renderers have no symbol overrides that the flag could
   * leave in or out, so it makes no difference.
   */
  public Symbol getSymbol(GeoElement geoElement, boolean withOverrides) {
    return getSymbol(geoElement);
  }

  /**
   * Stand-in reading of a renderer JSON: "simple" and "uniqueValue" renderers; null for the types
   * the stand-in does not draw (class breaks, heat maps, ...).
   */
  public static Renderer fromJson(String json) {
    JsonObject renderer = JsonParser.parseString(json).getAsJsonObject();
    String type = renderer.has("type") ? renderer.get("type").getAsString() : "";
    switch (type) {
      case "simple":
        return SimpleRenderer.read(renderer);
      case "uniqueValue":
        return UniqueValueRenderer.read(renderer);
      default:
        return null;
    }
  }

  static String text(JsonObject json, String key) {
    return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : "";
  }

  static Symbol symbol(JsonObject json, String key) {
    return json.has(key) && json.get(key).isJsonObject() ? Symbol.fromJson(json.getAsJsonObject(key)) : null;
  }
}
