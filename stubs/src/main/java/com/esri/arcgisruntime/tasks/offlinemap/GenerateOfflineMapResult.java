// Stand-in for the map runtime's tasks.offlinemap.GenerateOfflineMapResult: the outcome of taking a map offline
// (the map of the package written, and the layers and tables left out of it; see OfflineMapResult).
package com.esri.arcgisruntime.tasks.offlinemap;

public final class GenerateOfflineMapResult extends OfflineMapResult {
  GenerateOfflineMapResult(StandInOfflineMap.Outcome outcome) {
    super(outcome);
  }
}
