// Stand-in for the map runtime's geometry.AngularUnit: an angle unit.
package com.esri.arcgisruntime.geometry;

public final class AngularUnit extends Unit {

  public AngularUnit(AngularUnitId angularUnitId) {
    super(angularUnitId.degrees);
  }
}
