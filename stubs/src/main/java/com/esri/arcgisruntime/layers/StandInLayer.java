// Stand-in helper (no map-runtime type of this name): a layer of a kind the stand-in does not draw
// (tiled, vector tile, web tiled, image layers, ...), kept as its web map entry. Loading reads the
// service JSON at its "url" (for its "fullExtent" or "initialExtent"); one without a service URL loads
// with no extent.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.io.StandInServer;
import java.util.Map;

public final class StandInLayer extends Layer {

  StandInLayer(Map<String, Object> webMapJson) {
    this.webMapJson = webMapJson;
  }

  /** The entry's "layerType". */
  public String getLayerType() {
    Object type = webMapJson.get("layerType");
    return type instanceof String ? (String) type : "";
  }

  @Override
  protected void onLoad() throws Exception {
    Object url = webMapJson.get("url");
    if (!(url instanceof String) || ((String) url).contains("{")) {
      return;
    }
    Map<String, Object> json;
    try {
      json = StandInServer.readObject((String) url);
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
    fullExtent = WebMapLayers.envelope(json.get("fullExtent") != null ? json.get("fullExtent") : json.get("initialExtent"));
    readScales(json);
  }
}
