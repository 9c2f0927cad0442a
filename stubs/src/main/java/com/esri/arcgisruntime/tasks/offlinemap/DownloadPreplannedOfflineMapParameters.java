// Stand-in for the map runtime's tasks.offlinemap.DownloadPreplannedOfflineMapParameters: which
// preplanned map area to download.
package com.esri.arcgisruntime.tasks.offlinemap;

public final class DownloadPreplannedOfflineMapParameters {
  private final PreplannedMapArea preplannedMapArea;

  public DownloadPreplannedOfflineMapParameters(PreplannedMapArea preplannedMapArea) {
    this.preplannedMapArea = preplannedMapArea;
  }

  public PreplannedMapArea getPreplannedMapArea() {
    return preplannedMapArea;
  }
}
