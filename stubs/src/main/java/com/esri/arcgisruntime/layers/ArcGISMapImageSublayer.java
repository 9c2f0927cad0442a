// Stand-in for the map runtime's layers.ArcGISMapImageSublayer: a sublayer of a map image layer.
// Loading reads the sublayer's JSON, <service>/<id> (name, minScale, maxScale, drawingInfo.renderer),
// keeping what the web map set.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceSublayerInfo;
import com.esri.arcgisruntime.io.StandInServer;
import java.util.Map;

public final class ArcGISMapImageSublayer extends ArcGISSublayer {
  private final String url;
  private volatile ArcGISMapServiceSublayerInfo info;

  ArcGISMapImageSublayer(String serviceUrl, long id) {
    super(id);
    this.url = serviceUrl + "/" + id;
  }

  @Override
  public ArcGISMapServiceSublayerInfo getMapServiceSublayerInfo() {
    return info;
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
    if (name.isEmpty() && json.get("name") instanceof String) {
      name = (String) json.get("name");
    }
    if (!scalesGiven) {
      minScale = WebMapLayers.number(json.get("minScale"), 0);
      maxScale = WebMapLayers.number(json.get("maxScale"), 0);
    }
    Object drawingInfo = json.get("drawingInfo");
    if (!rendererGiven && drawingInfo instanceof Map && ((Map<String, Object>) drawingInfo).get("renderer") instanceof Map) {
      renderer = WebMapLayers.renderer(((Map<String, Object>) drawingInfo).get("renderer"));
    }
    info = new ArcGISMapServiceSublayerInfo(url);
  }
}
