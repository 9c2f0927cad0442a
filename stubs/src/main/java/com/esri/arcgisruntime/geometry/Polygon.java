// Stand-in for the map runtime's geometry.Polygon: closed rings (outer rings clockwise, holes anticlockwise).
package com.esri.arcgisruntime.geometry;

import java.util.List;

public final class Polygon extends Multipart {

  public Polygon(PointCollection points) {
    this(single(points), points.getSpatialReference());
  }

  Polygon(List<List<Point>> rings, SpatialReference spatialReference) {
    super(rings, spatialReference);
  }

  @Override
  String partsKey() {
    return "rings";
  }
}
