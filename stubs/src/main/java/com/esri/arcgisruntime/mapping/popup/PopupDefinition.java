// Stand-in for the map runtime's mapping.popup.PopupDefinition: what a popup shows for an element:
// a {field} title template, the fields listed, a custom HTML description, charts and images, and
// whether attachments, the edit summary and related features are shown.
// Read from a web map's "popupInfo" (fromJson), or made from a feature table's fields (defaultFor)
// when the web map gives none.
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public final class PopupDefinition {
  private static final EnumSet<Field.Type> HIDDEN = EnumSet.of(Field.Type.OID, Field.Type.GLOBALID,
      Field.Type.GEOMETRY, Field.Type.BLOB, Field.Type.RASTER, Field.Type.XML);

  private String title = "";
  private final List<PopupField> fields = new ArrayList<>();
  private final List<PopupMedia> media = new ArrayList<>();
  private PopupRelatedFeaturesDefinition relatedFeaturesDefinition = new PopupRelatedFeaturesDefinition(true);
  /** HTML with {field} placeholders; empty: the popup lists its fields instead. */
  String description = "";
  boolean showAttachments;
  boolean showEditSummary;

  public PopupDefinition() {
  }

  /** Stand-in reading of a web map "popupInfo". */
  @SuppressWarnings("unchecked")
  public static PopupDefinition fromJson(Map<String, Object> popupInfo) {
    PopupDefinition definition = new PopupDefinition();
    definition.title = text(popupInfo.get("title"));
    definition.description = text(popupInfo.get("description"));
    definition.showAttachments = Boolean.TRUE.equals(popupInfo.get("showAttachments"));
    definition.showEditSummary = !Boolean.FALSE.equals(popupInfo.get("showLastEditInfo"));
    for (Object field : list(popupInfo.get("fieldInfos"))) {
      definition.fields.add(PopupField.fromJson((Map<String, Object>) field));
    }
    for (Object media : list(popupInfo.get("mediaInfos"))) {
      definition.media.add(new PopupMedia((Map<String, Object>) media));
    }
    if (popupInfo.get("relatedRecordsInfo") instanceof Map) {
      Object show = ((Map<String, Object>) popupInfo.get("relatedRecordsInfo")).get("showRelatedRecords");
      definition.relatedFeaturesDefinition = new PopupRelatedFeaturesDefinition(!Boolean.FALSE.equals(show));
    }
    return definition;
  }

  /**
   * Stand-in: the definition of a table the web map gives none for: its display field as title, every
   * field with its alias as label (ids and shapes hidden), attachments if the layer keeps them, the
   * edit summary if it tracks edits. Null while the table's fields are unknown (not loaded).
   */
  public static PopupDefinition defaultFor(FeatureTable table) {
    if (table.getFields().isEmpty()) {
      return null;
    }
    Map<String, Object> info = table instanceof ArcGISFeatureTable && ((ArcGISFeatureTable) table).getLayerInfo() != null
        ? ((ArcGISFeatureTable) table).getLayerInfo().getJson() : Collections.emptyMap();
    PopupDefinition definition = new PopupDefinition();
    String displayField = text(info.get("displayField"));
    definition.title = displayField.isEmpty() ? "" : "{" + displayField + "}";
    for (Field field : table.getFields()) {
      Map<String, Object> json = PopupManager.serviceField(table, field.getName());
      PopupField popupField = new PopupField(field.getName(), text(json.get("alias")));
      popupField.visible = !HIDDEN.contains(field.getFieldType());
      definition.fields.add(popupField);
    }
    definition.showAttachments = Boolean.TRUE.equals(info.get("hasAttachments"));
    definition.showEditSummary = info.get("editFieldsInfo") instanceof Map;
    return definition;
  }

  /** The definition of an element that has no source: each attribute a field, no title. */
  static PopupDefinition forAttributes(Map<String, Object> attributes) {
    PopupDefinition definition = new PopupDefinition();
    for (String name : attributes.keySet()) {
      definition.fields.add(new PopupField(name, null));
    }
    return definition;
  }

  private static String text(Object value) {
    return value instanceof String ? (String) value : "";
  }

  private static List<?> list(Object value) {
    return value instanceof List ? (List<?>) value : Collections.emptyList();
  }

  /** A {field} template (see PopupManager.substitute). */
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title == null ? "" : title;
  }

  /** The definition's own list: changes to it change the definition. */
  public List<PopupField> getFields() {
    return fields;
  }

  public List<PopupMedia> getMedia() {
    return Collections.unmodifiableList(media);
  }

  public PopupRelatedFeaturesDefinition getRelatedFeaturesDefinition() {
    return relatedFeaturesDefinition;
  }
}
