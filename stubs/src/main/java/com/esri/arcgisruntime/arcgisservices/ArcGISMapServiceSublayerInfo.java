// Stand-in for the map runtime's arcgisservices.ArcGISMapServiceSublayerInfo: what a map service says
// about one of its sublayers.
package com.esri.arcgisruntime.arcgisservices;

public final class ArcGISMapServiceSublayerInfo {
  private final String url;

  /** Stand-in construction: url is the sublayer's own URL (…/MapServer/&lt;id&gt;). */
  public ArcGISMapServiceSublayerInfo(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}
