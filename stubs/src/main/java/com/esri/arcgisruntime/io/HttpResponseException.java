// Stand-in for the map runtime's io.HttpResponseException: an HTTP answer with an error status.
package com.esri.arcgisruntime.io;

import java.io.IOException;

public class HttpResponseException extends IOException {
  private final int statusCode;
  private final String reasonPhrase;

  public HttpResponseException(int statusCode, String reasonPhrase) {
    super(statusCode + " " + reasonPhrase);
    this.statusCode = statusCode;
    this.reasonPhrase = reasonPhrase;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getReasonPhrase() {
    return reasonPhrase;
  }
}
