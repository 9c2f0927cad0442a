// Part of the stand-in for the map runtime's offline-map results (no runtime class of this name): what
// GenerateOfflineMapResult and DownloadPreplannedOfflineMapResult both hold — the map of the package
// written, and the layers and tables that could not be taken offline (they are left out of it).
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import java.util.Collections;
import java.util.Map;

abstract class OfflineMapResult {
  private final ArcGISMap offlineMap;
  private final Map<Layer, ArcGISRuntimeException> layerErrors;
  private final Map<FeatureTable, ArcGISRuntimeException> tableErrors;

  OfflineMapResult(StandInOfflineMap.Outcome outcome) {
    this.offlineMap = outcome.offlineMap;
    this.layerErrors = Collections.unmodifiableMap(outcome.layerErrors);
    this.tableErrors = Collections.unmodifiableMap(outcome.tableErrors);
  }

  /** The map of the package on the device, loaded. */
  public ArcGISMap getOfflineMap() {
    return offlineMap;
  }

  /** Per layer of the online map that was not taken offline, why. */
  public Map<Layer, ArcGISRuntimeException> getLayerErrors() {
    return layerErrors;
  }

  /** Per table of the online map that was not taken offline, why. */
  public Map<FeatureTable, ArcGISRuntimeException> getTableErrors() {
    return tableErrors;
  }

  public boolean hasErrors() {
    return !layerErrors.isEmpty() || !tableErrors.isEmpty();
  }
}
