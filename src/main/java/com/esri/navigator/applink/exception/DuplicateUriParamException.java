/*
 * Checked exception for a URI that repeats a single-valued query parameter; the Uri constructor
 * builds its message from the URI text and the parameter name.
 */
package com.esri.navigator.applink.exception;

import android.net.Uri;

public class DuplicateUriParamException extends Exception {
  private static final String DEFAULT_MESSAGE = "URI \"%s\" has duplicate %s params";

  public DuplicateUriParamException(String detailMessage) {
    super(detailMessage);
  }

  public DuplicateUriParamException(String uri, String param) {
    this(String.format(DEFAULT_MESSAGE, uri, param));
  }

  public DuplicateUriParamException(Uri uri, String param) {
    this(uri.toString(), param);
  }
}
