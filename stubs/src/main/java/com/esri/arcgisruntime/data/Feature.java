// Stand-in for the map runtime's data.Feature: one row of a feature table (attributes and a shape).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import java.util.LinkedHashMap;
import java.util.Map;

/** A copy of a table row: changes reach the table through its updateFeatureAsync. */
public abstract class Feature implements GeoElement {
  private final FeatureTable featureTable;
  final Map<String, Object> attributes;
  Geometry geometry;

  Feature(FeatureTable featureTable, Map<String, Object> attributes, Geometry geometry) {
    this.featureTable = featureTable;
    this.attributes = new LinkedHashMap<>(attributes);
    this.geometry = geometry;
  }

  @Override
  public Map<String, Object> getAttributes() {
    return attributes;
  }

  @Override
  public Geometry getGeometry() {
    return geometry;
  }

  public void setGeometry(Geometry geometry) {
    this.geometry = geometry;
  }

  public FeatureTable getFeatureTable() {
    return featureTable;
  }
}
