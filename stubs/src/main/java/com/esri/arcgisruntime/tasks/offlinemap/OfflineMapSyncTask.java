// Stand-in for the map runtime's tasks.offlinemap.OfflineMapSyncTask: syncs an offline map (a map of a
// package, see MobileMapPackage) with the services it came from: every geodatabase its feature layers
// (also inside group layers) and tables use, through tasks.geodatabase.GeodatabaseSyncTask.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.mapping.ArcGISMap;

public final class OfflineMapSyncTask {
  final ArcGISMap map;

  public OfflineMapSyncTask(ArcGISMap map) {
    this.map = map;
  }

  public OfflineMapSyncJob syncOfflineMap(OfflineMapSyncParameters parameters) {
    return new OfflineMapSyncJob(this, parameters);
  }
}
