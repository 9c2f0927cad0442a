// Stand-in for the map runtime's arcgisservices.ArcGISFeatureServiceLayerInfo: what a feature
// service says about one of its layers or tables.
package com.esri.arcgisruntime.arcgisservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ArcGISFeatureServiceLayerInfo {
  private final Map<String, Object> json;
  private final String globalIdFieldName;
  private final EditFieldsInfo editFieldsInfo;
  private final List<RelationshipInfo> relationshipInfos = new ArrayList<>();

  /**
   * Stand-in construction from the layer's JSON as the service answers it (…/FeatureServer/&lt;id&gt;):
   * "globalIdField", "editFieldsInfo" and "relationships" are read.
   */
  @SuppressWarnings("unchecked")
  public ArcGISFeatureServiceLayerInfo(Map<String, Object> json) {
    this.json = Collections.unmodifiableMap(json);
    Object globalId = json.get("globalIdField");
    globalIdFieldName = globalId instanceof String ? (String) globalId : "";
    Object editFields = json.get("editFieldsInfo");
    editFieldsInfo = editFields instanceof Map ? new EditFieldsInfo((Map<String, Object>) editFields) : null;
    Object relationships = json.get("relationships");
    if (relationships instanceof List) {
      for (Object relationship : (List<Object>) relationships) {
        relationshipInfos.add(new RelationshipInfo((Map<String, Object>) relationship));
      }
    }
  }

  /** Stand-in: the layer's JSON as given (a feature layer reads drawingInfo, minScale, maxScale from it). */
  public Map<String, Object> getJson() {
    return json;
  }

  public String getGlobalIdFieldName() {
    return globalIdFieldName;
  }

  /** Null when the layer keeps no editor tracking. */
  public EditFieldsInfo getEditFieldsInfo() {
    return editFieldsInfo;
  }

  public List<RelationshipInfo> getRelationshipInfos() {
    return Collections.unmodifiableList(relationshipInfos);
  }
}
