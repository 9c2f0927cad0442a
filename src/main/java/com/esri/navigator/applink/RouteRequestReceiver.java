/*
 * Accepts either a NavigatorIntent or an intent that RouteRequestUriHelper recognises, and turns
 * it into a RouteRequest.
 */
package com.esri.navigator.applink;

import android.content.Intent;

public class RouteRequestReceiver {
  private static final String TAG = RouteRequestReceiver.class.getSimpleName();

  public boolean isValidIntent(Intent intent) {
    return NavigatorIntent.isValidIntent(intent) || RouteRequestUriHelper.isValidIntent(intent);
  }

  public RouteRequest getRouteRequestFromIntent(Intent intent) throws Exception {
    RouteRequest routeRequest = null;

    // The action check comes first, so an intent that passes both checks is read from its extras,
    // and one that passes neither yields null.
    if (NavigatorIntent.isValidIntent(intent)) {
      routeRequest = NavigatorIntent.getRouteRequestFromIntent(intent);
    } else if (RouteRequestUriHelper.isValidIntent(intent)) {
      routeRequest = RouteRequestUriHelper.fromUri(intent.getData());
    }

    return routeRequest;
  }
}
