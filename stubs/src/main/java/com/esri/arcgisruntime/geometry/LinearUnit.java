// Stand-in for the map runtime's geometry.LinearUnit: a length unit that converts values.
package com.esri.arcgisruntime.geometry;

public final class LinearUnit extends Unit {
  private final LinearUnitId linearUnitId;

  public LinearUnit(LinearUnitId linearUnitId) {
    super(linearUnitId.meters);
    this.linearUnitId = linearUnitId;
  }

  public LinearUnitId getLinearUnitId() {
    return linearUnitId;
  }

  /** The value, given in this unit, expressed in the other. */
  public double convertTo(LinearUnit to, double value) {
    return value * factor / to.factor;
  }
}
