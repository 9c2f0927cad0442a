// Stand-in for the map runtime's geometry.ProximityResult: the point of a geometry nearest another.
package com.esri.arcgisruntime.geometry;

public final class ProximityResult {
  private final Point coordinate;

  ProximityResult(Point coordinate) {
    this.coordinate = coordinate;
  }

  public Point getCoordinate() {
    return coordinate;
  }
}
