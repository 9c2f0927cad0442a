// Stand-in for the map runtime's arcgisservices.LabelDefinition: how a layer labels its features,
// kept as the JSON of one entry of a layer's "labelingInfo".
package com.esri.arcgisruntime.arcgisservices;

public final class LabelDefinition {
  private final String json;

  private LabelDefinition(String json) {
    this.json = json;
  }

  public static LabelDefinition fromJson(String json) {
    return new LabelDefinition(json);
  }

  public String toJson() {
    return json;
  }
}
