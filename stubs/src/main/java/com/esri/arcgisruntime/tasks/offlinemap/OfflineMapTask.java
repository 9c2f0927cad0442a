// Stand-in for the map runtime's tasks.offlinemap.OfflineMapTask: takes an online map offline, either
// for an area of interest (generateOfflineMap) or for one of the map's preplanned map areas
// (downloadPreplannedOfflineMap). Both write a package folder that mapping.MobileMapPackage opens (see
// StandInOfflineMap). Loading loads the map.
//
// The preplanned map areas of a map item are listed in the portal folder as
//   <portal>/sharing/rest/content/items/<map item id>/mapAreas.json   {"mapAreas": ["<area item id>", ...]}
// (no such file: the map has none); each area is a portal item whose "extent" ([[xmin, ymin],
// [xmax, ymax]] in WGS84, as items give it) is the area of interest.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.StandInServer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.portal.PortalItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OfflineMapTask extends StandInLoadable {
  final ArcGISMap map;

  public OfflineMapTask(ArcGISMap onlineMap) {
    this.map = onlineMap;
  }

  /** The map's portal item; null for a map that has none. */
  public PortalItem getPortalItem() {
    return map.getItem() instanceof PortalItem ? (PortalItem) map.getItem() : null;
  }

  @Override
  protected void onLoad() {
    map.retryLoadAsync();
    if (map.getLoadStatus() != LoadStatus.LOADED) {
      throw map.getLoadError();
    }
  }

  void ensureLoaded() {
    retryLoadAsync();
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw getLoadError();
    }
  }

  /** The map item's preplanned map areas (not loaded); none when the portal lists none. */
  public ListenableFuture<List<PreplannedMapArea>> getPreplannedMapAreasAsync() {
    return StandInFuture.run(() -> {
      ensureLoaded();
      PortalItem item = getPortalItem();
      if (item == null) {
        throw new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
            "The map has no portal item.", null);
      }
      Map<String, Object> json;
      try {
        json = StandInServer.readObject(item.getPortal().getSharingUrl() + "/content/items/" + item.getItemId() + "/mapAreas");
      } catch (HttpResponseException e) {
        if (e.getStatusCode() != 404) {
          throw StandInServer.failure(e);
        }
        json = java.util.Collections.emptyMap();
      } catch (Exception e) {
        throw StandInServer.failure(e);
      }
      List<PreplannedMapArea> areas = new ArrayList<>();
      if (json.get("mapAreas") instanceof List) {
        for (Object id : (List<?>) json.get("mapAreas")) {
          areas.add(new PreplannedMapArea(new PortalItem(item.getPortal(), String.valueOf(id))));
        }
      }
      return areas;
    });
  }

  /** Parameters that take the map's layers and tables (with attachments) and its basemap for that area. */
  public ListenableFuture<GenerateOfflineMapParameters> createDefaultGenerateOfflineMapParametersAsync(
      Geometry areaOfInterest) {
    return StandInFuture.run(() -> {
      ensureLoaded();
      if (areaOfInterest == null) {
        throw new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
            "No area of interest.", null);
      }
      return new GenerateOfflineMapParameters(areaOfInterest);
    });
  }

  /** The geodatabase parameters generateOfflineMap would use with these parameters, to be changed. */
  public ListenableFuture<GenerateOfflineMapParameterOverrides> createGenerateOfflineMapParameterOverridesAsync(
      GenerateOfflineMapParameters parameters) {
    return StandInFuture.run(() -> {
      ensureLoaded();
      return StandInOfflineMap.overrides(map, parameters);
    });
  }

  public GenerateOfflineMapJob generateOfflineMap(GenerateOfflineMapParameters parameters, String downloadDirectory) {
    return new GenerateOfflineMapJob(this, parameters, downloadDirectory, null);
  }

  public GenerateOfflineMapJob generateOfflineMap(GenerateOfflineMapParameters parameters, String downloadDirectory,
      GenerateOfflineMapParameterOverrides overrides) {
    return new GenerateOfflineMapJob(this, parameters, downloadDirectory, overrides);
  }

  public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(DownloadPreplannedOfflineMapParameters parameters,
      String downloadDirectory) {
    return new DownloadPreplannedOfflineMapJob(this, parameters, downloadDirectory);
  }
}
