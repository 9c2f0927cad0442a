// Stand-in for the map runtime's geometry.Multipart: the base of polygons and polylines (parts of points).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each part as an unmodifiable copy of its points; extent, emptiness, JSON and equality are
 * computed from those lists.
 */
public abstract class Multipart extends Geometry {
  final List<List<Point>> parts;

  Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
    super(spatialReference);
    List<List<Point>> copy = new ArrayList<>();
    for (List<Point> part : parts) {
      copy.add(Collections.unmodifiableList(new ArrayList<>(part)));
    }
    this.parts = Collections.unmodifiableList(copy);
  }

  static List<List<Point>> single(PointCollection points) {
    return Collections.singletonList(new ArrayList<>(points));
  }

  @Override
  public Envelope getExtent() {
    double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
    for (List<Point> part : parts) {
      for (Point p : part) {
        xMin = Double.isNaN(xMin) ? p.getX() : Math.min(xMin, p.getX());
        yMin = Double.isNaN(yMin) ? p.getY() : Math.min(yMin, p.getY());
        xMax = Double.isNaN(xMax) ? p.getX() : Math.max(xMax, p.getX());
        yMax = Double.isNaN(yMax) ? p.getY() : Math.max(yMax, p.getY());
      }
    }
    return new Envelope(xMin, yMin, xMax, yMax, spatialReference);
  }

  @Override
  public boolean isEmpty() {
    for (List<Point> part : parts) {
      if (!part.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  /** "rings" for polygons, "paths" for polylines. */
  abstract String partsKey();

  @Override
  void putJson(JSONObject json) throws JSONException {
    JSONArray all = new JSONArray();
    for (List<Point> part : parts) {
      JSONArray points = new JSONArray();
      for (Point p : part) {
        // Each vertex is written as x and y only, whereas the runtime's geometries can also carry
        // z and m values.
        points.put(new JSONArray().put(p.getX()).put(p.getY()));
      }
      all.put(points);
    }
    json.put(partsKey(), all);
  }

  @Override
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass()
        && parts.equals(((Multipart) other).parts)
        && Objects.equals(spatialReference, ((Multipart) other).spatialReference);
  }

  @Override
  public int hashCode() {
    return Objects.hash(getClass(), parts, spatialReference);
  }
}
