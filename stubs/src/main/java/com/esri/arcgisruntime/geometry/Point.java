// Stand-in for the map runtime's geometry.Point: an x/y location in a spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An immutable x/y location with an optional spatial reference; this stub holds no z or m value,
 * unlike the runtime's Point.
 */
public final class Point extends Geometry {
  private final double x;
  private final double y;

  public Point(double x, double y) {
    this(x, y, null);
  }

  public Point(double x, double y, SpatialReference spatialReference) {
    super(spatialReference);
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  @Override
  public Envelope getExtent() {
    return new Envelope(x, y, x, y, spatialReference);
  }

  @Override
  public boolean isEmpty() {
    return Double.isNaN(x) || Double.isNaN(y);
  }

  @Override
  void putJson(JSONObject json) throws JSONException {
    json.put("x", number(x)).put("y", number(y));
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Point)) {
      return false;
    }
    Point p = (Point) other;
    return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0
        && Objects.equals(spatialReference, p.spatialReference);
  }

  @Override
  public int hashCode() {
    return Objects.hash(x, y, spatialReference);
  }

  @Override
  public String toString() {
    return "Point[x=" + x + ", y=" + y + ", sr=" + spatialReference + "]";
  }
}
