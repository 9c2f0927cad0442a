// Stand-in for the map runtime's geometry.SpatialReferences: the common spatial references.
package com.esri.arcgisruntime.geometry;

public final class SpatialReferences {
  private SpatialReferences() {
  }

  public static SpatialReference getWgs84() {
    return SpatialReference.create(4326);
  }

  public static SpatialReference getWebMercator() {
    return SpatialReference.create(3857);
  }
}
