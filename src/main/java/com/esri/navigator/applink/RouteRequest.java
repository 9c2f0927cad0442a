package com.esri.navigator.applink;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains routing settings and supporting setter and getter methods:
 *
 * Specifying the start location (Start property)
 * Specifying the destination locations (add stop methods)
 * Specifying the instructions for closing a routing session:
 * Return to the source app (Callback property)
 * Automatically launch turn-by-turn guided navigation of the first route without user choosing the route in ArcGIS
 * Navigator (Navigate property)
 */
public class RouteRequest {
  /**
   * Gson uses field names as JSON keys, so renaming any instance field changes the format. The
   * static VERSION is not serialized.
   */
  private String version = VERSION;

  /**
   * Null means no start; hasStart depends on this.
   */
  private RouteStop start;

  private List<RouteStop> stops = new ArrayList<>();

  /**
   * Boolean wrappers let null mean unset; isNavigate and isOptimize report false when unset.
   */
  private Boolean navigate;

  /**
   * Created on first use by either callback setter, so a prompt alone leaves the url null and
   * hasCallbackUrl false.
   */
  private Callback callback;

  private String travelmode;

  private Boolean optimize;

  private static final String VERSION = "1.0";

  public RouteRequest() {
  }

  /**
   * Gets the version of the settings.
   *
   * @return the settings version
   */
  public String getVersion() {
    return version;
  }

  /**
   * Checks for the availability of start stop.
   *
   * @return true if the start stop is available. Otherwise false.
   */
  public boolean hasStart() {
    return getStart() != null;
  }

  /**
   * Gets the start stop of the route.
   *
   * @return the start stop
   */
  public RouteStop getStart() {
    return start;
  }

  /**
   * Sets the start stop of the route.
   *
   * @param start the start stop
   */
  public void setStart(RouteStop start) {
    this.start = start;
  }

  /**
   * Gets all stops of the route.
   *
   * @return all stops of the route
   */
  public List<RouteStop> getStops() {
    // Returns the live list, so changes made by the caller alter this request.
    return stops;
  }

  /**
   * Assigns all stops of the route.
   *
   * @param stops all stops
   */
  public void setStops(List<RouteStop> stops) {
    // Replaces the list; later addStop calls append to whatever list was last assigned.
    this.stops = stops;
  }

  /**
   * Adds a route stop. You can add multiple stops without restrictions.
   *
   * @param stop a route stop
   */
  public void addStop(RouteStop stop) {
    stops.add(stop);
  }

  public boolean hasNavigate() {
    return navigate != null;
  }

  public boolean isNavigate() {
    return navigate != null && navigate.booleanValue();
  }

  public void setNavigate(boolean navigate) {
    this.navigate = navigate;
  }

  public boolean hasCallbackPrompt() {
    // Null and empty string both count as absent, and the same holds for url and travel mode.
    return !TextUtils.isEmpty(getCallbackPrompt());
  }

  public String getCallbackPrompt() {
    return callback != null ? callback.getPrompt() : null;
  }

  public void setCallbackPrompt(String prompt) {
    if (callback == null) {
      callback = new Callback();
    }

    callback.setPrompt(prompt);
  }

  public boolean hasCallbackUrl() {
    return !TextUtils.isEmpty(getCallbackUrl());
  }

  public String getCallbackUrl() {
    return callback != null ? callback.getUrl() : null;
  }

  public void setCallbackUrl(String url) {
    if (callback == null) {
      callback = new Callback();
    }

    callback.setUrl(url);
  }

  public boolean hasTravelMode() {
    return !TextUtils.isEmpty(getTravelMode());
  }

  public String getTravelMode() {
    return travelmode;
  }

  public void setTravelMode(String travelmode) {
    this.travelmode = travelmode;
  }

  public boolean hasOptimize() {
    return optimize != null;
  }

  public boolean isOptimize() {
    return optimize != null && optimize.booleanValue();
  }

  public void setOptimize(boolean optimize) {
    this.optimize = optimize;
  }

  public String toJson() {
    return getGson().toJson(this);
  }

  public static RouteRequest fromJson(String json) {
    // Gson uses the no-argument constructor, so JSON without a version still reads back as "1.0".
    return getGson().fromJson(json, RouteRequest.class);
  }

  @Override
  public boolean equals(Object other) {
    if (other == null || !(other instanceof RouteRequest)) {
      return false;
    }

    RouteRequest otherRouteRequest = (RouteRequest) other;

    boolean versionEquals = TextUtils.equals(version, otherRouteRequest.version);
    boolean startEquals = equals(start, otherRouteRequest.start);
    // List equality is element-wise, so the same stops in a different order are not equal.
    boolean stopsEquals = equals(stops, otherRouteRequest.stops);
    boolean navigateEquals = equals(navigate, otherRouteRequest.navigate);
    boolean callbackEquals = equals(callback, otherRouteRequest.callback);
    boolean travelModeEquals = equals(travelmode, otherRouteRequest.travelmode);
    boolean optimizeEquals = equals(optimize, otherRouteRequest.optimize);

    return versionEquals && startEquals && stopsEquals && navigateEquals && callbackEquals && travelModeEquals &&
           optimizeEquals;
  }

  private static Gson getGson() {
    // A new Gson instance is made on every call; no shared state is kept.
    return (new Gson());
  }

  private boolean equals(Object obj1, Object obj2) {
    // Two nulls are equal; otherwise the first object's equals decides.
    return obj1 == null ? obj2 == null : obj1.equals(obj2);
  }

  private class Callback {
    private String url;

    private String prompt;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getPrompt() {
      return prompt;
    }

    public void setPrompt(String prompt) {
      this.prompt = prompt;
    }

    @Override
    public boolean equals(Object object) {
      if (object != null && object instanceof Callback) {
        Callback other = (Callback) object;
        // TextUtils.equals treats two nulls as equal, so unset fields compare equal.
        return TextUtils.equals(url, other.url) && TextUtils.equals(prompt, other.prompt);
      } else {
        return false;
      }
    }
  }
}
