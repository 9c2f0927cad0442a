// Stand-in for the map runtime's tasks.geodatabase.SyncGeodatabaseParameters: which way a geodatabase
// syncs with its service.
package com.esri.arcgisruntime.tasks.geodatabase;

import java.util.ArrayList;
import java.util.List;

public final class SyncGeodatabaseParameters {

  /** UPLOAD: local edits go to the service; DOWNLOAD: the service's rows come to the device; BIDIRECTIONAL: both. */
  public enum SyncDirection { NONE, DOWNLOAD, UPLOAD, BIDIRECTIONAL }

  private final List<SyncLayerOption> layerOptions = new ArrayList<>();
  private SyncDirection syncDirection = SyncDirection.BIDIRECTIONAL;

  /** Per-layer directions; when there are any, only these layers sync. The list may be changed in place. */
  public List<SyncLayerOption> getLayerOptions() {
    return layerOptions;
  }

  /** The direction of every layer when there are no layer options. */
  public SyncDirection getSyncDirection() {
    return syncDirection;
  }

  public void setSyncDirection(SyncDirection syncDirection) {
    this.syncDirection = syncDirection;
  }
}
