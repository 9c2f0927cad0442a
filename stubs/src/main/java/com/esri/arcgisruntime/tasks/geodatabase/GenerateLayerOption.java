// Stand-in for the map runtime's tasks.geodatabase.GenerateLayerOption: which rows of one service
// layer a generated geodatabase takes.
package com.esri.arcgisruntime.tasks.geodatabase;

public final class GenerateLayerOption {

  /** ALL: every row (no where clause, no area); NONE: the schema without rows; USE_FILTER: where clause and area. */
  public enum QueryOption { ALL, NONE, USE_FILTER }

  private final long layerId;
  private String whereClause;
  private boolean useGeometry = true;
  private QueryOption queryOption = QueryOption.USE_FILTER;

  public GenerateLayerOption(long layerId) {
    this(layerId, "");
  }

  public GenerateLayerOption(long layerId, String whereClause) {
    this.layerId = layerId;
    this.whereClause = whereClause;
  }

  public long getLayerId() {
    return layerId;
  }

  /** With USE_FILTER, the rows must meet it; empty: no condition. */
  public String getWhereClause() {
    return whereClause;
  }

  public void setWhereClause(String whereClause) {
    this.whereClause = whereClause;
  }

  /** With USE_FILTER, whether the rows' shapes must meet the parameters' extent (layers with shapes only). */
  public boolean getUseGeometry() {
    return useGeometry;
  }

  public void setUseGeometry(boolean useGeometry) {
    this.useGeometry = useGeometry;
  }

  public QueryOption getQueryOption() {
    return queryOption;
  }

  public void setQueryOption(QueryOption queryOption) {
    this.queryOption = queryOption;
  }
}
