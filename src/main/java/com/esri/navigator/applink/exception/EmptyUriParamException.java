/*
 * Checked exception for a query parameter that is present but empty; the Uri constructor builds
 * its message from the URI text and the parameter name.
 */
package com.esri.navigator.applink.exception;

import android.net.Uri;

public class EmptyUriParamException extends Exception {
  private static final String DEFAULT_MESSAGE = "URI \"%s\" has empty %s param";

  public EmptyUriParamException(String detailMessage) {
    super(detailMessage);
  }

  public EmptyUriParamException(String uri, String param) {
    this(String.format(DEFAULT_MESSAGE, uri, param));
  }

  public EmptyUriParamException(Uri uri, String param) {
    this(uri.toString(), param);
  }
}
