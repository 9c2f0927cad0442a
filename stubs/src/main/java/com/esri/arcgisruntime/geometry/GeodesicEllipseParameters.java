// Stand-in for the map runtime's geometry.GeodesicEllipseParameters: centre and semi-axes in metres.
package com.esri.arcgisruntime.geometry;

public final class GeodesicEllipseParameters {
  final Point center;
  final double semiAxis1Length;
  final double semiAxis2Length;

  /** semiAxis1 lies east-west, semiAxis2 north-south. */
  public GeodesicEllipseParameters(Point center, double semiAxis1Length, double semiAxis2Length) {
    this.center = center;
    this.semiAxis1Length = semiAxis1Length;
    this.semiAxis2Length = semiAxis2Length;
  }
}
