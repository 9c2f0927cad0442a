// Stand-in for the map runtime's ArcGISRuntimeException: an error with a code and a domain.
package com.esri.arcgisruntime;

public class ArcGISRuntimeException extends RuntimeException {

  public enum ErrorDomain { UNKNOWN, ARCGIS_RUNTIME, ARCGIS_SERVER }

  private final int errorCode;
  private final ErrorDomain errorDomain;
  private final String additionalMessage;

  public ArcGISRuntimeException(int errorCode, ErrorDomain errorDomain, String message,
      String additionalMessage, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
    this.errorDomain = errorDomain;
    this.additionalMessage = additionalMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public ErrorDomain getErrorDomain() {
    return errorDomain;
  }

  public String getAdditionalMessage() {
    return additionalMessage;
  }
}
