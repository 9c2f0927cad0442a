// Stand-in for the map runtime's tasks.offlinemap.OfflineMapSyncResult: per layer and table of an
// offline map that took part in a sync, how it fared.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.Layer;
import java.util.Collections;
import java.util.Map;

public final class OfflineMapSyncResult {
  private final Map<Layer, OfflineMapSyncLayerResult> layerResults;
  private final Map<FeatureTable, OfflineMapSyncLayerResult> tableResults;

  OfflineMapSyncResult(Map<Layer, OfflineMapSyncLayerResult> layerResults,
      Map<FeatureTable, OfflineMapSyncLayerResult> tableResults) {
    this.layerResults = Collections.unmodifiableMap(layerResults);
    this.tableResults = Collections.unmodifiableMap(tableResults);
  }

  public Map<Layer, OfflineMapSyncLayerResult> getLayerResults() {
    return layerResults;
  }

  public Map<FeatureTable, OfflineMapSyncLayerResult> getTableResults() {
    return tableResults;
  }

  public boolean hasErrors() {
    for (OfflineMapSyncLayerResult result : layerResults.values()) {
      if (result.hasErrors()) {
        return true;
      }
    }
    for (OfflineMapSyncLayerResult result : tableResults.values()) {
      if (result.hasErrors()) {
        return true;
      }
    }
    return false;
  }
}
