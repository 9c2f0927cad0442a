// Stand-in for the map runtime's io.RemoteResource: something at a server URL that may ask for a sign-in.
package com.esri.arcgisruntime.io;

public interface RemoteResource {
  String getUri();
}
