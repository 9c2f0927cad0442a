// Stand-in for the map runtime's mapping.popup.PopupMediaValue: what one popup media item shows,
// read from a web map mediaInfo's "value": the fields of a chart (with the field their values are
// divided by) or the address of an image (a {field} template).
package com.esri.arcgisruntime.mapping.popup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PopupMediaValue {
  private final List<String> fieldNames = new ArrayList<>();
  private final String normalizeFieldName;
  private final String sourceUrl;

  PopupMediaValue(Map<String, Object> json) {
    if (json.get("fields") instanceof List) {
      for (Object name : (List<?>) json.get("fields")) {
        fieldNames.add(String.valueOf(name));
      }
    }
    normalizeFieldName = json.get("normalizeField") instanceof String ? (String) json.get("normalizeField") : "";
    sourceUrl = json.get("sourceURL") instanceof String ? (String) json.get("sourceURL") : "";
  }

  /** The chart's fields, in chart order (empty for an image). */
  public List<String> getFieldNames() {
    return Collections.unmodifiableList(fieldNames);
  }

  /** The field every chart value is divided by; empty when the values are shown as they are. */
  public String getNormalizeFieldName() {
    return normalizeFieldName;
  }

  /** An image's address, possibly with {field} placeholders (see PopupManager.substitute). */
  public String getSourceUrl() {
    return sourceUrl;
  }
}
