/*
 * A fluent builder that fills one RouteRequest through chained setters and turns it into either a
 * NavigatorIntent or a Uri.
 */
package com.esri.navigator.applink;

import android.content.Intent;
import android.net.Uri;

public class NavigatorAppLinkBuilder {
  private RouteRequest mRouteRequest;

  public NavigatorAppLinkBuilder() {
    mRouteRequest = new RouteRequest();
  }

  public NavigatorAppLinkBuilder setStart(RouteStop start) {
    mRouteRequest.setStart(start);
    return this;
  }

  /**
   * Stops build up in call order on the shared request, and nothing here removes them.
   */
  public NavigatorAppLinkBuilder addStop(RouteStop stop) {
    mRouteRequest.addStop(stop);
    return this;
  }

  public NavigatorAppLinkBuilder setAutoNavigate(boolean autoNavigate) {
    mRouteRequest.setNavigate(autoNavigate);
    return this;
  }

  public NavigatorAppLinkBuilder setReturnPrompt(String returnPrompt) {
    mRouteRequest.setCallbackPrompt(returnPrompt);
    return this;
  }

  public NavigatorAppLinkBuilder setCallback(String callback) {
    mRouteRequest.setCallbackUrl(callback);
    return this;
  }

  public NavigatorAppLinkBuilder setTravelMode(String travelMode) {
    mRouteRequest.setTravelMode(travelMode);
    return this;
  }

  public NavigatorAppLinkBuilder setOptimize(boolean optimize) {
    mRouteRequest.setOptimize(optimize);
    return this;
  }

  /**
   * Throws InsufficientStopsException from the NavigatorIntent constructor when no stop has been
   * added. Each call reads the same request, so setter calls made after one build change the next
   * build.
   */
  public Intent build() throws Exception {
    return new NavigatorIntent(mRouteRequest);
  }

  public Uri buildUri() throws Exception {
    return RouteRequestUriHelper.toUri(mRouteRequest);
  }
}
