// Stand-in for the map runtime's tasks.geocode.GeocodeResult: one candidate place a geocode or
// reverse geocode answers.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import java.util.Map;

public final class GeocodeResult {
  private final Map<String, Object> attributes;
  private final String label;
  private final double score;
  private final Point displayLocation;
  private final Point routeLocation;
  private final Envelope extent;

  GeocodeResult(Map<String, Object> attributes, String label, double score, Point displayLocation,
      Point routeLocation, Envelope extent) {
    this.attributes = attributes;
    this.label = label;
    this.score = score;
    this.displayLocation = displayLocation;
    this.routeLocation = routeLocation;
    this.extent = extent;
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  public String getLabel() {
    return label;
  }

  /** 0 to 100: how well the place matches the search text (100 for every token found whole). */
  public double getScore() {
    return score;
  }

  public Point getDisplayLocation() {
    return displayLocation;
  }

  public Point getRouteLocation() {
    return routeLocation;
  }

  /** Null when the place has none. */
  public Envelope getExtent() {
    return extent;
  }
}
