// Stand-in for the map runtime's tasks.geocode.ReverseGeocodeParameters: options of a reverse
// geocode (point to the nearest place).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.ArrayList;
import java.util.List;

public final class ReverseGeocodeParameters {
  private final List<String> resultAttributeNames = new ArrayList<>();
  private SpatialReference outputSpatialReference;
  private double maxDistance = Double.POSITIVE_INFINITY;

  /** Metres along the ellipsoid; places farther from the point are not answers. Unset: no limit. */
  public double getMaxDistance() {
    return maxDistance;
  }

  public void setMaxDistance(double maxDistance) {
    this.maxDistance = maxDistance;
  }

  public SpatialReference getOutputSpatialReference() {
    return outputSpatialReference;
  }

  public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
    this.outputSpatialReference = outputSpatialReference;
  }

  /** The attributes each result carries; "*" = all of them. */
  public List<String> getResultAttributeNames() {
    return resultAttributeNames;
  }
}
