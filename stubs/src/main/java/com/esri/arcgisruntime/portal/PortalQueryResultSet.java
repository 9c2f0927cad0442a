// Stand-in for the map runtime's portal.PortalQueryResultSet: one page of search results and the
// parameters of the page after it.
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

public final class PortalQueryResultSet<T> {
  private final List<T> results;
  private final PortalQueryParameters nextQueryParameters;

  PortalQueryResultSet(List<T> results, PortalQueryParameters nextQueryParameters) {
    this.results = Collections.unmodifiableList(results);
    this.nextQueryParameters = nextQueryParameters;
  }

  public List<T> getResults() {
    return results;
  }

  /** The next page's parameters; null on the last page. */
  public PortalQueryParameters getNextQueryParameters() {
    return nextQueryParameters;
  }
}
