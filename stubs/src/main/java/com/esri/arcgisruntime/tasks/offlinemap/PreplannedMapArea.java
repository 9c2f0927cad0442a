// Stand-in for the map runtime's tasks.offlinemap.PreplannedMapArea: an area of a map its owner set up
// for taking offline, a portal item (see OfflineMapTask). Loading loads the item and reads its extent.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.esri.arcgisruntime.portal.PortalItem;
import java.util.List;

public final class PreplannedMapArea extends StandInLoadable {
  private final PortalItem portalItem;
  private volatile Geometry areaOfInterest;

  PreplannedMapArea(PortalItem portalItem) {
    this.portalItem = portalItem;
  }

  public PortalItem getPortalItem() {
    return portalItem;
  }

  /** The item's extent; null until loaded, or when the item gives none. */
  public Geometry getAreaOfInterest() {
    return areaOfInterest;
  }

  @Override
  protected void onLoad() {
    portalItem.retryLoadAsync();
    if (portalItem.getLoadStatus() != LoadStatus.LOADED) {
      throw portalItem.getLoadError();
    }
    Object extent = portalItem.getUnknownJson().get("extent");
    if (extent instanceof List && ((List<?>) extent).size() == 2) {
      List<?> low = (List<?>) ((List<?>) extent).get(0);
      List<?> high = (List<?>) ((List<?>) extent).get(1);
      areaOfInterest = new Envelope(((Number) low.get(0)).doubleValue(), ((Number) low.get(1)).doubleValue(),
          ((Number) high.get(0)).doubleValue(), ((Number) high.get(1)).doubleValue(), SpatialReferences.getWgs84());
    }
  }
}
