// Stand-in for the map runtime's mapping.GeoElement: something on a map with attributes and a shape.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.Map;

public interface GeoElement {
  /** The attributes by field name; the map may be changed in place. */
  Map<String, Object> getAttributes();

  Geometry getGeometry();
}
