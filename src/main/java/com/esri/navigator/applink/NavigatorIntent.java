/*
 * Carries a RouteRequest between apps as an Intent with a fixed action, writing each setting as an
 * extra and reading it back. addRouteRequestToIntent and getRouteRequestFromIntent mirror each
 * other and use the same keys. Optional fields are written only when the request reports them as
 * set and restored only when their key is present, while stops are required in both directions.
 * The start and each stop travel as JSON strings made by RouteStop.toJson and parsed by
 * RouteStop.fromJson.
 */
package com.esri.navigator.applink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.esri.navigator.applink.exception.InsufficientStopsException;

import java.util.ArrayList;
import java.util.List;

public class NavigatorIntent extends Intent {
  public static final String INTENT_ACTION = "com.esri.navigator.ACTION_ROUTE_TO";

  /**
   * Rebuilds the intent from a parcel through the protected constructor, so a parcelled
   * NavigatorIntent comes back as this subclass rather than a plain Intent.
   */
  public static final Parcelable.Creator<Intent> CREATOR = new Parcelable.Creator<Intent>() {
    @Override
    public Intent createFromParcel(Parcel in) {
      return new NavigatorIntent(in);
    }

    @Override
    public Intent[] newArray(int size) {
      return new Intent[size];
    }
  };

  public static boolean isNavigatorInstalled(Context context) {
    NavigatorIntent intent = new NavigatorIntent();
    PackageManager packageManager = context.getPackageManager();

    int resolvedActivity = packageManager.queryIntentActivities(intent, 0).size();
    return resolvedActivity > 0;
  }

  protected NavigatorIntent(Parcel in) {
    readFromParcel(in);
  }

  private NavigatorIntent() {
    super(INTENT_ACTION);
  }

  /**
   * Throws InsufficientStopsException when the request has no stops, because setStopsToIntent
   * rejects a null or empty stop list.
   */
  public NavigatorIntent(RouteRequest routeRequest) throws InsufficientStopsException {
    this();
    addRouteRequestToIntent(routeRequest, this);
  }

  /**
   * Checks only the action, so an intent with this action but no stops still passes here and then
   * fails in getRouteRequestFromIntent.
   */
  public static boolean isValidIntent(Intent intent) {
    return INTENT_ACTION.equals(intent.getAction());
  }

  public static RouteRequest getRouteRequestFromIntent(Intent intent) throws InsufficientStopsException {
    RouteRequest routeRequest = new RouteRequest();

    // Stops are required: setStopsToRouteRequest throws InsufficientStopsException when the stops
    // extra is missing or empty, and every step after it is then skipped.
    setStartToRouteRequest(intent, routeRequest);
    setStopsToRouteRequest(intent, routeRequest);
    setNavigatetoRouteRequest(intent, routeRequest);
    setCallbacktoRouteRequest(intent, routeRequest);
    setPromptToRouteRequest(intent, routeRequest);
    setTravelModetoRouteRequest(intent, routeRequest);
    setOptimizeToRouteRequest(intent, routeRequest);

    return routeRequest;
  }

  private void addRouteRequestToIntent(RouteRequest routeRequest, Intent intent) throws InsufficientStopsException {
    setStartToIntent(routeRequest, intent);
    setStopsToIntent(routeRequest, intent);
    setNavigateToIntent(routeRequest, intent);
    setCallbackToIntent(routeRequest, intent);
    setPromptToIntent(routeRequest, intent);
    setTravelModeToIntent(routeRequest, intent);
    setOptimizeToIntent(routeRequest, intent);
  }

  // Keys

  public static final String INTENT_KEY_START = "start";
  /**
   * Both directions look up extras by these keys, so the sender and the receiver must use the same
   * strings.
   */
  public static final String INTENT_KEY_STOPS = "stops";
  public static final String INTENT_KEY_NAVIGATE = "navigate";
  public static final String INTENT_KEY_CALLBACK = "callback";
  public static final String INTENT_KEY_PROMPT = "prompt";
  public static final String INTENT_KEY_TRAVEL_MODE = "travelmode";
  public static final String INTENT_KEY_OPTIMIZE = "optimize";

  // Helper methods for Settings --> Intent

  private void setStartToIntent(RouteRequest routeRequest, Intent intent) {
    // When there is no start, no start extra is written, and the reader then leaves the start
    // null.
    if (routeRequest.hasStart()) {
      intent.putExtra(INTENT_KEY_START, routeRequest.getStart().toJson());
    }
  }

  private void setStopsToIntent(RouteRequest routeRequest, Intent intent) throws InsufficientStopsException {
    List<RouteStop> stops = routeRequest.getStops();
    // Thrown before any stop extra is written, though the start extra may already be on the
    // intent.
    if (stops == null || stops.size() == 0) {
      throw new InsufficientStopsException();
    }

    ArrayList<String> jsonStops = new ArrayList<>(stops.size());
    for (RouteStop routeStop : stops) {
      jsonStops.add(routeStop.toJson());
    }

    // Stored as an ArrayList<String> extra, which getStringArrayListExtra reads back.
    intent.putExtra(INTENT_KEY_STOPS, jsonStops);
  }

  private void setNavigateToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasNavigate()) {
      intent.putExtra(INTENT_KEY_NAVIGATE, routeRequest.isNavigate());
    }
  }

  private void setCallbackToIntent(RouteRequest routeRequest, Intent intent) {
    // hasCallbackUrl, hasCallbackPrompt and hasTravelMode use TextUtils.isEmpty, so both null and
    // empty strings are left out.
    if (routeRequest.hasCallbackUrl()) {
      intent.putExtra(INTENT_KEY_CALLBACK, routeRequest.getCallbackUrl());
    }
  }

  private void setPromptToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasCallbackPrompt()) {
      intent.putExtra(INTENT_KEY_PROMPT, routeRequest.getCallbackPrompt());
    }
  }

  private void setTravelModeToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasTravelMode()) {
      intent.putExtra(INTENT_KEY_TRAVEL_MODE, routeRequest.getTravelMode());
    }
  }

  private void setOptimizeToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasOptimize()) {
      intent.putExtra(INTENT_KEY_OPTIMIZE, routeRequest.isOptimize());
    }
  }

  // Helper methods for Intent --> Settings

  private static void setStartToRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_START)) {
      String start = intent.getStringExtra(INTENT_KEY_START);
      // An empty start string is skipped, which leaves the start null instead of parsing "".
      if (!TextUtils.isEmpty(start)) {
        routeRequest.setStart(RouteStop.fromJson(start));
      }
    }
  }

  private static void setStopsToRouteRequest(Intent intent, RouteRequest routeRequest) throws InsufficientStopsException {
    if (intent.hasExtra(INTENT_KEY_STOPS)) {
      ArrayList<String> jsonStops = intent.getStringArrayListExtra(INTENT_KEY_STOPS);
      if (jsonStops != null && jsonStops.size() > 0) {
        for (String jsonStop : jsonStops) {
          // Stops are added in list order, so the route keeps the sender's stop sequence.
          routeRequest.addStop(RouteStop.fromJson(jsonStop));
        }
        return;
      }
    }

    throw new InsufficientStopsException();
  }

  private static void setNavigatetoRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_NAVIGATE)) {
      // The false default matters only if the extra holds a non-boolean value, since the key is
      // already known to be present.
      routeRequest.setNavigate(intent.getBooleanExtra(INTENT_KEY_NAVIGATE, false));
    }
  }

  private static void setCallbacktoRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_CALLBACK)) {
      routeRequest.setCallbackUrl(intent.getStringExtra(INTENT_KEY_CALLBACK));
    }
  }

  private static void setPromptToRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_PROMPT)) {
      routeRequest.setCallbackPrompt(intent.getStringExtra(INTENT_KEY_PROMPT));
    }
  }

  private static void setTravelModetoRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_TRAVEL_MODE)) {
      routeRequest.setTravelMode(intent.getStringExtra(INTENT_KEY_TRAVEL_MODE));
    }
  }

  private static void setOptimizeToRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_OPTIMIZE)) {
      routeRequest.setOptimize(intent.getBooleanExtra(INTENT_KEY_OPTIMIZE, false));
    }
  }
}
