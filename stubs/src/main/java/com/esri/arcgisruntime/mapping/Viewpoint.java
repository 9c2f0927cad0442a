// Stand-in for the map runtime's mapping.Viewpoint: what a map view shows, either a centre and a
// scale (and rotation) or an area to fit.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

public final class Viewpoint {

  /** Which form of viewpoint a map view is asked for. */
  public enum Type { CENTER_AND_SCALE, BOUNDING_GEOMETRY }

  private final Geometry targetGeometry;
  private final double targetScale;
  private final double rotation;

  public Viewpoint(Point center, double scale) {
    this(center, scale, 0);
  }

  /** rotation: degrees counter-clockwise. */
  public Viewpoint(Point center, double scale, double rotation) {
    this.targetGeometry = center;
    this.targetScale = scale;
    this.rotation = rotation;
  }

  /** An area to fit in the view; the scale is whatever fits it (NaN here). */
  public Viewpoint(Geometry geometry) {
    this.targetGeometry = geometry;
    this.targetScale = Double.NaN;
    this.rotation = 0;
  }

  /** The centre, or the area to fit. */
  public Geometry getTargetGeometry() {
    return targetGeometry;
  }

  public double getTargetScale() {
    return targetScale;
  }

  public double getRotation() {
    return rotation;
  }
}
