// Stand-in for the map runtime's mapping.popup.PopupMedia: one chart or image of a popup, read from
// an entry of a web map popupInfo's "mediaInfos" ({"type", "title", "caption", "value"}).
package com.esri.arcgisruntime.mapping.popup;

import java.util.Collections;
import java.util.Map;

public final class PopupMedia {

  public enum Type { UNKNOWN, IMAGE, BAR_CHART, COLUMN_CHART, LINE_CHART, PIE_CHART }

  private final Type type;
  private final String title;
  private final String caption;
  private final PopupMediaValue value;

  @SuppressWarnings("unchecked")
  PopupMedia(Map<String, Object> json) {
    type = typeOf(String.valueOf(json.get("type")));
    title = json.get("title") instanceof String ? (String) json.get("title") : "";
    caption = json.get("caption") instanceof String ? (String) json.get("caption") : "";
    value = new PopupMediaValue(json.get("value") instanceof Map ? (Map<String, Object>) json.get("value")
        : Collections.emptyMap());
  }

  private static Type typeOf(String type) {
    switch (type) {
      case "image": return Type.IMAGE;
      case "barchart": return Type.BAR_CHART;
      case "columnchart": return Type.COLUMN_CHART;
      case "linechart": return Type.LINE_CHART;
      case "piechart": return Type.PIE_CHART;
      default: return Type.UNKNOWN;
    }
  }

  public Type getType() {
    return type;
  }

  /** A {field} template; PopupManager.substitute fills it in. */
  public String getTitle() {
    return title;
  }

  /** A {field} template, like the title. */
  public String getCaption() {
    return caption;
  }

  public PopupMediaValue getValue() {
    return value;
  }
}
