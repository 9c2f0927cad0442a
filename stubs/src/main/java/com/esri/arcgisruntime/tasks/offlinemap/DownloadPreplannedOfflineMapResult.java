// Stand-in for the map runtime's tasks.offlinemap.DownloadPreplannedOfflineMapResult: the outcome of downloading a preplanned map area
// (the map of the package written, and the layers and tables left out of it; see OfflineMapResult).
package com.esri.arcgisruntime.tasks.offlinemap;

public final class DownloadPreplannedOfflineMapResult extends OfflineMapResult {
  DownloadPreplannedOfflineMapResult(StandInOfflineMap.Outcome outcome) {
    super(outcome);
  }
}
