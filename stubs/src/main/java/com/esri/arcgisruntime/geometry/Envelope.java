// Stand-in for the map runtime's geometry.Envelope: an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This stub keeps only x and y ranges, whereas the real Envelope can also carry z and m ranges.
 * Those values are never stored, compared in equals or written to JSON here.
 */
public final class Envelope extends Geometry {
  private final double xMin;
  private final double yMin;
  private final double xMax;
  private final double yMax;

  /** The corners may come in any order. */
  public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
    super(spatialReference);
    xMin = Math.min(x1, x2);
    yMin = Math.min(y1, y2);
    xMax = Math.max(x1, x2);
    yMax = Math.max(y1, y2);
  }

  public Envelope(Point center, double width, double height) {
    this(center.getX() - width / 2, center.getY() - height / 2,
        center.getX() + width / 2, center.getY() + height / 2, center.getSpatialReference());
  }

  public double getXMin() {
    return xMin;
  }

  public double getYMin() {
    return yMin;
  }

  public double getXMax() {
    return xMax;
  }

  public double getYMax() {
    return yMax;
  }

  public double getWidth() {
    return xMax - xMin;
  }

  public double getHeight() {
    return yMax - yMin;
  }

  public Point getCenter() {
    return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, spatialReference);
  }

  @Override
  public Envelope getExtent() {
    return this;
  }

  @Override
  public boolean isEmpty() {
    return Double.isNaN(xMin) || Double.isNaN(yMin) || Double.isNaN(xMax) || Double.isNaN(yMax);
  }

  @Override
  void putJson(JSONObject json) throws JSONException {
    json.put("xmin", number(xMin)).put("ymin", number(yMin))
        .put("xmax", number(xMax)).put("ymax", number(yMax));
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Envelope)) {
      return false;
    }
    Envelope e = (Envelope) other;
    return Double.compare(xMin, e.xMin) == 0 && Double.compare(yMin, e.yMin) == 0
        && Double.compare(xMax, e.xMax) == 0 && Double.compare(yMax, e.yMax) == 0
        && Objects.equals(spatialReference, e.spatialReference);
  }

  @Override
  public int hashCode() {
    return Objects.hash(xMin, yMin, xMax, yMax, spatialReference);
  }
}
