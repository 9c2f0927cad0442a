// Stand-in for the map runtime's security.AuthenticationChallenge: a resource asks to be signed in to.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;

public final class AuthenticationChallenge {
  private final RemoteResource remoteResource;
  private final Exception exception;
  private final int failureCount;

  /**
   * failureCount: 1 at the first challenge of a resource, one more for each refused answer before;
   * exception: why the last answer was refused (null at the first challenge).
   */
  public AuthenticationChallenge(RemoteResource remoteResource, Exception exception, int failureCount) {
    this.remoteResource = remoteResource;
    this.exception = exception;
    this.failureCount = failureCount;
  }

  public RemoteResource getRemoteResource() {
    return remoteResource;
  }

  public Exception getException() {
    return exception;
  }

  public int getFailureCount() {
    return failureCount;
  }
}
