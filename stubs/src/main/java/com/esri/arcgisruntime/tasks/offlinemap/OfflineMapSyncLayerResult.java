// Stand-in for the map runtime's tasks.offlinemap.OfflineMapSyncLayerResult: how the sync of one layer
// or table of an offline map fared: the error that stopped its geodatabase's sync, or the edits the
// service refused.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureEditResult;
import java.util.Collections;
import java.util.List;

public final class OfflineMapSyncLayerResult {
  private final ArcGISRuntimeException error;
  private final List<FeatureEditResult> editErrors;

  OfflineMapSyncLayerResult(ArcGISRuntimeException error, List<FeatureEditResult> editErrors) {
    this.error = error;
    this.editErrors = Collections.unmodifiableList(editErrors);
  }

  /** Null unless the sync failed as a whole. */
  public ArcGISRuntimeException getError() {
    return error;
  }

  public List<FeatureEditResult> getEditErrors() {
    return editErrors;
  }

  public boolean hasErrors() {
    return error != null || !editErrors.isEmpty();
  }
}
