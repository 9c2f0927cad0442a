// Stand-in for the map runtime's geometry.SpatialReference: a coordinate system known by its WKID.
package com.esri.arcgisruntime.geometry;

public final class SpatialReference {
  private final int wkid;

  private SpatialReference(int wkid) {
    this.wkid = wkid;
  }

  public static SpatialReference create(int wkid) {
    return new SpatialReference(wkid);
  }

  public int getWkid() {
    return wkid;
  }

  /** Geographic (latitude/longitude) systems carry EPSG codes 4000-4999 or Esri codes 104000-104999. */
  public boolean isGeographic() {
    return (wkid >= 4000 && wkid <= 4999) || (wkid >= 104000 && wkid <= 104999);
  }

  public boolean isProjected() {
    return wkid > 0 && !isGeographic();
  }

  /** The geographic system a projected one is based on, where this stand-in knows it. */
  public SpatialReference getBaseGeographic() {
    if (isGeographic()) {
      return this;
    }
    return Projection.isWebMercator(wkid) || Projection.utmZone(wkid) != 0
        ? SpatialReferences.getWgs84() : null;
  }

  /** Degrees for geographic systems, metres for the projected ones this stand-in handles. */
  public Unit getUnit() {
    return isGeographic() ? new AngularUnit(AngularUnitId.DEGREES) : new LinearUnit(LinearUnitId.METERS);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof SpatialReference && ((SpatialReference) other).wkid == wkid;
  }

  @Override
  public int hashCode() {
    return wkid;
  }

  @Override
  public String toString() {
    return "SpatialReference[" + wkid + "]";
  }
}
