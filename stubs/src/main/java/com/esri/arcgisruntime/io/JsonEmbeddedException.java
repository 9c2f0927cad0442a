// Stand-in for the map runtime's io.JsonEmbeddedException: an error a server sent inside a JSON body.
package com.esri.arcgisruntime.io;

import java.io.IOException;

public class JsonEmbeddedException extends IOException {
  private final int code;

  public JsonEmbeddedException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
