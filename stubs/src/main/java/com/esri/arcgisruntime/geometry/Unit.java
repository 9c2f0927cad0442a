// Stand-in for the map runtime's geometry.Unit: the base of linear, area and angular units.
package com.esri.arcgisruntime.geometry;

public abstract class Unit {
  /** How many base units (metres, square metres, degrees) one of this unit is. */
  final double factor;

  Unit(double factor) {
    this.factor = factor;
  }
}
