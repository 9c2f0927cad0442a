// Stand-in for the map runtime's geometry.AreaUnit: an area unit that converts values.
package com.esri.arcgisruntime.geometry;

public final class AreaUnit extends Unit {
  private final AreaUnitId areaUnitId;

  public AreaUnit(AreaUnitId areaUnitId) {
    super(areaUnitId.squareMeters);
    this.areaUnitId = areaUnitId;
  }

  public AreaUnitId getAreaUnitId() {
    return areaUnitId;
  }

  /** The value, given in this unit, expressed in the other. */
  public double convertTo(AreaUnit to, double value) {
    return value * factor / to.factor;
  }
}
