// Stand-in for the map runtime's geometry.AreaUnitId, with each unit's area in square metres.
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
  SQUARE_METERS(1.0), SQUARE_KILOMETERS(1.0e6), HECTARES(1.0e4), SQUARE_FEET(0.09290304),
  ACRES(4046.8564224), SQUARE_MILES(2589988.110336);

  final double squareMeters;

  AreaUnitId(double squareMeters) {
    this.squareMeters = squareMeters;
  }
}
