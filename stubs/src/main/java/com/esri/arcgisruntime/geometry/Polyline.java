// Stand-in for the map runtime's geometry.Polyline: one or more paths of points.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public final class Polyline extends Multipart {

  public Polyline(PointCollection points) {
    this(single(points), points.getSpatialReference());
  }

  Polyline(List<List<Point>> paths, SpatialReference spatialReference) {
    super(paths, spatialReference);
  }

  @Override
  String partsKey() {
    return "paths";
  }
}
