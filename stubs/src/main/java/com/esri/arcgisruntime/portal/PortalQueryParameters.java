// Stand-in for the map runtime's portal.PortalQueryParameters: one page of a portal item search (the
// query string, the page size and the 1-based index of the page's first result).
package com.esri.arcgisruntime.portal;

public final class PortalQueryParameters {
  private String query;
  private String itemId;
  private int limit = 10;
  private int startIndex = 1;

  /** An empty query: every item. */
  public PortalQueryParameters() {
    this("");
  }

  public PortalQueryParameters(String query) {
    this.query = query;
  }

  PortalQueryParameters(String query, int limit, int startIndex) {
    this(query);
    this.limit = limit;
    this.startIndex = startIndex;
  }

  public String getQuery() {
    return query;
  }

  /** Results per page (10 unless set). */
  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public int getStartIndex() {
    return startIndex;
  }

  /** The id set by setQueryForItemWithId; null once the query is anything else. */
  public String getQueryForItemWithId() {
    return itemId;
  }

  /** Makes the query the one that finds the item of this id. */
  public void setQueryForItemWithId(String itemId) {
    this.itemId = itemId;
    this.query = "id:\"" + itemId + "\"";
  }
}
