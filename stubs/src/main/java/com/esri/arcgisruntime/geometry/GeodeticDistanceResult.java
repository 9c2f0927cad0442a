// Stand-in for the map runtime's geometry.GeodeticDistanceResult: a distance with its start azimuth.
package com.esri.arcgisruntime.geometry;

public final class GeodeticDistanceResult {
  private final double distance;
  private final double azimuth1;

  GeodeticDistanceResult(double distance, double azimuth1) {
    this.distance = distance;
    this.azimuth1 = azimuth1;
  }

  public double getDistance() {
    return distance;
  }

  /** The direction from the first point towards the second, clockwise from north. */
  public double getAzimuth1() {
    return azimuth1;
  }
}
