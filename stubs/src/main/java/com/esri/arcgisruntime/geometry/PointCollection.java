// Stand-in for the map runtime's geometry.PointCollection: a changeable list of points in one reference.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class PointCollection extends AbstractList<Point> {
  private final List<Point> points = new ArrayList<>();

  public PointCollection(Iterable<Point> points) {
    for (Point p : points) {
      this.points.add(p);
    }
  }

  /** The reference of the first point (null when there is none). */
  public SpatialReference getSpatialReference() {
    return points.isEmpty() ? null : points.get(0).getSpatialReference();
  }

  @Override
  public Point get(int index) {
    return points.get(index);
  }

  @Override
  public int size() {
    return points.size();
  }

  @Override
  public Point set(int index, Point point) {
    return points.set(index, point);
  }

  @Override
  public void add(int index, Point point) {
    points.add(index, point);
  }

  @Override
  public Point remove(int index) {
    return points.remove(index);
  }
}
