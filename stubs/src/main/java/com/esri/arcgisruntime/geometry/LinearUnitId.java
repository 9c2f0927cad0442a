// Stand-in for the map runtime's geometry.LinearUnitId, with each unit's length in metres.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
  METERS(1.0), KILOMETERS(1000.0), FEET(0.3048), YARDS(0.9144), MILES(1609.344);

  final double meters;

  LinearUnitId(double meters) {
    this.meters = meters;
  }
}
