// Stand-in for the map runtime's tasks.geodatabase.SyncLayerResult: how the sync of one layer fared.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.data.FeatureEditResult;
import java.util.Collections;
import java.util.List;

public final class SyncLayerResult {
  private final long layerId;
  private final String tableName;
  private final List<FeatureEditResult> editErrors;

  SyncLayerResult(long layerId, String tableName, List<FeatureEditResult> editErrors) {
    this.layerId = layerId;
    this.tableName = tableName;
    this.editErrors = Collections.unmodifiableList(editErrors);
  }

  public long getLayerId() {
    return layerId;
  }

  public String getTableName() {
    return tableName;
  }

  /** The uploaded edits the service refused. */
  public List<FeatureEditResult> getEditErrors() {
    return editErrors;
  }
}
