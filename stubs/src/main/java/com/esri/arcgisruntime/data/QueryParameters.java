// Stand-in for the map runtime's data.QueryParameters: which features a query selects, and in what order.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.ArrayList;
import java.util.List;

public final class QueryParameters {

  public enum SortOrder { ASCENDING, DESCENDING }

  /** INTERSECTS: the shapes meet; ENVELOPE_INTERSECTS: their extents meet. */
  public enum SpatialRelationship { INTERSECTS, ENVELOPE_INTERSECTS }

  public static final class OrderBy {
    private final String fieldName;
    private final SortOrder sortOrder;

    public OrderBy(String fieldName, SortOrder sortOrder) {
      this.fieldName = fieldName;
      this.sortOrder = sortOrder;
    }

    public String getFieldName() {
      return fieldName;
    }

    public SortOrder getSortOrder() {
      return sortOrder;
    }
  }

  private String whereClause = "";
  private Geometry geometry;
  private SpatialRelationship spatialRelationship = SpatialRelationship.INTERSECTS;
  private boolean returnGeometry = true;
  private final List<OrderBy> orderByFields = new ArrayList<>();

  /** A SQL condition on the attributes; empty selects every row. */
  public String getWhereClause() {
    return whereClause;
  }

  public void setWhereClause(String whereClause) {
    this.whereClause = whereClause;
  }

  /** With a geometry, only features whose shape meets it (per the spatial relationship) are selected. */
  public Geometry getGeometry() {
    return geometry;
  }

  public void setGeometry(Geometry geometry) {
    this.geometry = geometry;
  }

  public SpatialRelationship getSpatialRelationship() {
    return spatialRelationship;
  }

  public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
    this.spatialRelationship = spatialRelationship;
  }

  public boolean isReturnGeometry() {
    return returnGeometry;
  }

  public boolean getReturnGeometry() {
    return returnGeometry;
  }

  public void setReturnGeometry(boolean returnGeometry) {
    this.returnGeometry = returnGeometry;
  }

  /** The sort keys, first one first; the list may be changed in place. */
  public List<OrderBy> getOrderByFields() {
    return orderByFields;
  }
}
