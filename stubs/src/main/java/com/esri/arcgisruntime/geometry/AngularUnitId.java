// Stand-in for the map runtime's geometry.AngularUnitId, with each unit's size in degrees.
package com.esri.arcgisruntime.geometry;

public enum AngularUnitId {
  DEGREES(1.0);

  final double degrees;

  AngularUnitId(double degrees) {
    this.degrees = degrees;
  }
}
