// Stand-in for the map runtime's arcgisservices.EditFieldsInfo: the fields a service layer keeps its
// editor tracking in (who made and last edited a feature, and when).
package com.esri.arcgisruntime.arcgisservices;

import java.util.Map;

public final class EditFieldsInfo {
  private final String creatorField;
  private final String creationDateField;
  private final String editorField;
  private final String editDateField;

  /** From the layer JSON's "editFieldsInfo". */
  EditFieldsInfo(Map<String, Object> json) {
    creatorField = (String) json.get("creatorField");
    creationDateField = (String) json.get("creationDateField");
    editorField = (String) json.get("editorField");
    editDateField = (String) json.get("editDateField");
  }

  public String getCreatorField() {
    return creatorField;
  }

  public String getCreationDateField() {
    return creationDateField;
  }

  public String getEditorField() {
    return editorField;
  }

  public String getEditDateField() {
    return editDateField;
  }
}
