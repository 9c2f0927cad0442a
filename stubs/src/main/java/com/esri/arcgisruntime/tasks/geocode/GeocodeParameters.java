// Stand-in for the map runtime's tasks.geocode.GeocodeParameters: options of a geocode (text or
// suggestion to places).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.ArrayList;
import java.util.List;

public final class GeocodeParameters {
  private final List<String> resultAttributeNames = new ArrayList<>();
  private SpatialReference outputSpatialReference;
  private int maxResults;
  private Point preferredSearchLocation;

  /** Null: results in the places' own spatial reference. */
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

  /** 0 or less: no limit. */
  public int getMaxResults() {
    return maxResults;
  }

  public void setMaxResults(int maxResults) {
    this.maxResults = maxResults;
  }

  /** Equal scores are ordered nearest to this point first. */
  public Point getPreferredSearchLocation() {
    return preferredSearchLocation;
  }

  public void setPreferredSearchLocation(Point preferredSearchLocation) {
    this.preferredSearchLocation = preferredSearchLocation;
  }
}
