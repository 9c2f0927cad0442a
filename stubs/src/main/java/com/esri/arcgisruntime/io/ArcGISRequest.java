// Stand-in for the map runtime's io.ArcGISRequest: one request to a server URL, answered here from
// the stand-in server folder (see StandInServer).
package com.esri.arcgisruntime.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArcGISRequest {
  private final String url;
  private final Map<String, String> queryParams = new LinkedHashMap<>();
  private RequestConfiguration requestConfiguration = new RequestConfiguration();

  public ArcGISRequest(String url) {
    this.url = url;
  }

  /** Sent with the request; the folder server's answers do not depend on them. */
  public Map<String, String> getQueryParams() {
    return queryParams;
  }

  public RequestConfiguration getRequestConfiguration() {
    return requestConfiguration;
  }

  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    this.requestConfiguration = requestConfiguration;
  }

  /**
   * The answer's body. Throws what the network would: UnknownHostException for a host that is not
   * there, HttpResponseException for a missing endpoint, JsonEmbeddedException for an error body.
   */
  public InputStream execute() throws Exception {
    return new ByteArrayInputStream(StandInServer.read(url).getBytes(StandardCharsets.UTF_8));
  }
}
