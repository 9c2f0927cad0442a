// Stand-in for the map runtime's portal.HelperService: one utility service a portal names.
package com.esri.arcgisruntime.portal;

public final class HelperService {
  private final String url;

  HelperService(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}
