// Stand-in for the map runtime's tasks.offlinemap.GenerateOfflineMapParameterOverrides: the
// geodatabase each feature service of a map is copied to, open to changes before the map is taken
// offline. Every layer and table of one service maps to the same GenerateGeodatabaseParameters (one
// geodatabase per service); its layer options have the service layer ids of the map's layers and tables.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GenerateOfflineMapParameterOverrides {
  private final Map<OfflineMapParametersKey, GenerateGeodatabaseParameters> generateGeodatabaseParameters =
      new LinkedHashMap<>();

  GenerateOfflineMapParameterOverrides() {
  }

  /** Per layer or table of the map; the parameters may be changed in place. */
  public Map<OfflineMapParametersKey, GenerateGeodatabaseParameters> getGenerateGeodatabaseParameters() {
    return generateGeodatabaseParameters;
  }
}
