// Stand-in for the map runtime's data.EditResult: how one edit (of a feature or an attachment) fared.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public class EditResult {

  public enum EditOperation { ADD, UPDATE, DELETE, UNKNOWN }

  private final EditOperation editOperation;
  private final long objectId;
  private final String globalId;
  private final ArcGISRuntimeException error;

  /** Made by the stand-ins that apply edits (sync); error is null for an edit that went through. */
  public EditResult(EditOperation editOperation, long objectId, String globalId, ArcGISRuntimeException error) {
    this.editOperation = editOperation;
    this.objectId = objectId;
    this.globalId = globalId;
    this.error = error;
  }

  public EditOperation getEditOperation() {
    return editOperation;
  }

  public long getObjectId() {
    return objectId;
  }

  public String getGlobalId() {
    return globalId;
  }

  public ArcGISRuntimeException getError() {
    return error;
  }

  public boolean hasCompletedWithErrors() {
    return error != null;
  }
}
