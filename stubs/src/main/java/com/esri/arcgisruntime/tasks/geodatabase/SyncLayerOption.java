// Stand-in for the map runtime's tasks.geodatabase.SyncLayerOption: the sync direction of one layer.
package com.esri.arcgisruntime.tasks.geodatabase;

public final class SyncLayerOption {
  private final long layerId;
  private final SyncGeodatabaseParameters.SyncDirection syncDirection;

  public SyncLayerOption(long layerId, SyncGeodatabaseParameters.SyncDirection syncDirection) {
    this.layerId = layerId;
    this.syncDirection = syncDirection;
  }

  public long getLayerId() {
    return layerId;
  }

  public SyncGeodatabaseParameters.SyncDirection getSyncDirection() {
    return syncDirection;
  }
}
