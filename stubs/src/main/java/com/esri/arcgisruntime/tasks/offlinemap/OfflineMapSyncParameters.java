// Stand-in for the map runtime's tasks.offlinemap.OfflineMapSyncParameters: which way an offline map's
// geodatabases sync.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;

public final class OfflineMapSyncParameters {
  private SyncGeodatabaseParameters.SyncDirection syncDirection = SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL;

  public SyncGeodatabaseParameters.SyncDirection getSyncDirection() {
    return syncDirection;
  }

  public void setSyncDirection(SyncGeodatabaseParameters.SyncDirection syncDirection) {
    this.syncDirection = syncDirection;
  }
}
