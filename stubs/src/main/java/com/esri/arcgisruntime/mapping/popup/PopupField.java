// Stand-in for the map runtime's mapping.popup.PopupField: one attribute a popup lists, with its label
// and display format (web map popupInfo "fieldInfos": {"fieldName", "label", "visible",
// "format": {"places", "digitSeparator", "dateFormat"}}).
package com.esri.arcgisruntime.mapping.popup;

import java.util.Map;

public final class PopupField {
  private String fieldName;
  private String label;
  boolean visible = true;
  /** Decimal places of a number; null: as many as the value has (none for whole numbers). */
  Integer places;
  /** Whether numbers are grouped by thousands. */
  boolean digitSeparator;
  /** A web map date format name ("shortDate", "longMonthDayYear", ...); null: date and time. */
  String dateFormat;

  public PopupField() {
  }

  PopupField(String fieldName, String label) {
    this.fieldName = fieldName;
    this.label = label;
  }

  @SuppressWarnings("unchecked")
  static PopupField fromJson(Map<String, Object> json) {
    PopupField field = new PopupField(json.get("fieldName") instanceof String ? (String) json.get("fieldName") : "",
        json.get("label") instanceof String ? (String) json.get("label") : null);
    field.visible = !Boolean.FALSE.equals(json.get("visible"));
    if (json.get("format") instanceof Map) {
      Map<String, Object> format = (Map<String, Object>) json.get("format");
      field.places = format.get("places") instanceof Number ? ((Number) format.get("places")).intValue() : null;
      field.digitSeparator = Boolean.TRUE.equals(format.get("digitSeparator"));
      field.dateFormat = format.get("dateFormat") instanceof String ? (String) format.get("dateFormat") : null;
    }
    return field;
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  /** The label given; empty when none is (PopupManager.getFieldLabel then finds one). */
  public String getLabel() {
    return label == null ? "" : label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public boolean isVisible() {
    return visible;
  }
}
