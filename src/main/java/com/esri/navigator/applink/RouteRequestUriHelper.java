/*
 * Converts route requests to and from arcgis-navigator URIs whose query parameters carry stops, an
 * optional start and optional flags. toUri writes every stop, then the start, then the optimize,
 * travelmode, navigate and callback values, and fromUri reads the same names back. Reading checks
 * as it goes: at least one stop, as many stopnames as stops when any are given, no repeats of
 * single-valued parameters, and no present-but-empty values. Each of those failures raises its own
 * checked exception. Addresses and names pass through encode on the way out and decode on the way
 * in, so both directions must change together.
 */
package com.esri.navigator.applink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.esri.navigator.applink.exception.DuplicateUriParamException;
import com.esri.navigator.applink.exception.EmptyUriParamException;
import com.esri.navigator.applink.exception.InsufficientStopsException;
import com.esri.navigator.applink.exception.UnbalancedStopsAndStopNamesException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RouteRequestUriHelper {

  private static final String SCHEME = "arcgis-navigator";
  private static final String START_PARAM = "start";
  private static final String START_NAME_PARAM = "startname";
  private static final String STOP_PARAM = "stop";
  private static final String STOP_NAME_PARAM = "stopname";
  private static final String OPTIMIZE_PARAM = "optimize";
  private static final String TRAVEL_MODE_PARAM = "travelmode";
  private static final String NAVIGATE_PARAM = "navigate";
  private static final String CALLBACK_URI_PARAM = "callback";
  private static final String CALLBACK_PROMPT_PARAM = "callbackprompt";
  private static final String CHARSET = "UTF-8";

  private RouteRequestUriHelper() {
  }

  /**
   * The data string is checked for null before startsWith is called on it.
   */
  public static boolean isValidIntent(Intent intent) {
    return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString() != null
        && intent.getDataString().startsWith(SCHEME);
  }

  public static Uri toUri(RouteRequest request) throws InsufficientStopsException {
    Uri.Builder uriBuilder = new Uri.Builder()
        .scheme(SCHEME)
        .authority("");

    List<RouteStop> routeStops = request.getStops();

    // A request without stops is rejected here, just as fromUri rejects a URI without stop params.
    if (routeStops.isEmpty()) {
      throw new InsufficientStopsException();
    }

    // Stops are written in list order, and fromUri pairs the n-th stop with the n-th stopname, so
    // this order keeps each name on its own stop.
    for (RouteStop routeStop : routeStops) {
      addRouteStopToUriBuilder(uriBuilder, routeStop, RouteStopType.Stop);
    }

    if (request.hasStart()) {
      addRouteStopToUriBuilder(uriBuilder, request.getStart(), RouteStopType.Start);
    }

    if (request.hasOptimize()) {
      uriBuilder.appendQueryParameter(OPTIMIZE_PARAM, Boolean.toString(request.isOptimize()));
    }

    if (request.hasTravelMode()) {
      uriBuilder.appendQueryParameter(TRAVEL_MODE_PARAM, request.getTravelMode());
    }

    if (request.hasNavigate()) {
      uriBuilder.appendQueryParameter(NAVIGATE_PARAM, Boolean.toString(request.isNavigate()));
    }

    if (request.hasCallbackUrl()) {
      uriBuilder.appendQueryParameter(CALLBACK_URI_PARAM, request.getCallbackUrl());
    }

    if (request.hasCallbackPrompt()) {
      uriBuilder.appendQueryParameter(CALLBACK_PROMPT_PARAM, request.getCallbackPrompt());
    }

    return uriBuilder.build();
  }

  /**
   * Returns null rather than throwing when the URI has no query parameters at all.
   */
  public static RouteRequest fromUri(Uri uri) throws Exception {
    RouteRequest request = null;
    Set<String> uriParams = uri.getQueryParameterNames();

    /* if uri was constructed with schema+authority only,
       its parameterNames may consist of one empty string */
    if (uriParams.isEmpty() || uriParams.size() == 1 && TextUtils.isEmpty(uriParams.iterator().next())) {
      return request;
    }

    request = new RouteRequest();

    // getQueryParameters decodes each value once and gives an empty list when the name is absent,
    // which the isEmpty checks below rely on.
    List<String> stopNamesList = uri.getQueryParameters(STOP_NAME_PARAM);
    List<String> stopsList = uri.getQueryParameters(STOP_PARAM);

    // ensure there are stops
    if (stopsList.isEmpty()) {
      throw new InsufficientStopsException();
    }
    // Names are optional as a group: zero stopnames is accepted, but two stops with one stopname
    // throws.
    if (!stopNamesList.isEmpty()) {
      if (stopNamesList.size() != stopsList.size()) {
        // require balanced stop & stopname entries  
        throw new UnbalancedStopsAndStopNamesException();
      }
    }

    // collect stops
    for (int i = 0; i < stopsList.size(); i++) {
      String stopString = stopsList.get(i);
      throwIfEmpty(uri, STOP_PARAM, stopString);
      RouteStop routeStop = createRouteStopFromStopValue(stopString);
      // After the balance check, either every stop has a name or none does.
      if (i < stopNamesList.size()) {
        throwIfEmpty(uri, STOP_NAME_PARAM, stopNamesList.get(i));
        setStopNameToRouteStop(routeStop, stopNamesList.get(i));
      }
      request.addStop(routeStop);
    }

    // throw if more than one parameter with the same name
    throwIfDuplicates(uri, START_NAME_PARAM);
    throwIfDuplicates(uri, START_PARAM);
    throwIfDuplicates(uri, OPTIMIZE_PARAM);
    throwIfDuplicates(uri, NAVIGATE_PARAM);
    throwIfDuplicates(uri, CALLBACK_URI_PARAM);
    throwIfDuplicates(uri, CALLBACK_PROMPT_PARAM);

    // getQueryParameter returns only the first value, which is why the duplicate checks above must
    // run first.
    String startName = uri.getQueryParameter(START_NAME_PARAM);
    String startString = uri.getQueryParameter(START_PARAM); // null when uri has no such param

    // collect start stop
    if (startString != null) {
      throwIfEmpty(uri, START_PARAM, startString);
      RouteStop routeStop = createRouteStopFromStopValue(startString);
      // A startname without a start param is read but never applied.
      if (startName != null) {
        throwIfEmpty(uri, START_NAME_PARAM, startName);
        setStopNameToRouteStop(routeStop, startName);
      }
      request.setStart(routeStop);
    }

    // collect additional params
    String optimizeString = uri.getQueryParameter(OPTIMIZE_PARAM);
    if (optimizeString != null) {
      throwIfEmpty(uri, OPTIMIZE_PARAM, optimizeString);
      // parseBoolean ignores case and maps any other text to false, so optimize=yes yields false.
      request.setOptimize(Boolean.parseBoolean(optimizeString));
    }

    String travelMode = uri.getQueryParameter(TRAVEL_MODE_PARAM);
    if (travelMode != null) {
      throwIfEmpty(uri, TRAVEL_MODE_PARAM, travelMode);
      request.setTravelMode(travelMode);
    }

    String navigateString = uri.getQueryParameter(NAVIGATE_PARAM);
    if (navigateString != null) {
      throwIfEmpty(uri, NAVIGATE_PARAM, navigateString);
      request.setNavigate(Boolean.parseBoolean(navigateString));
    }

    String callbackUrl = uri.getQueryParameter(CALLBACK_URI_PARAM);
    if (callbackUrl != null) {
      throwIfEmpty(uri, CALLBACK_URI_PARAM, callbackUrl);
      request.setCallbackUrl(callbackUrl);
    }

    String callbackPrompt = uri.getQueryParameter(CALLBACK_PROMPT_PARAM);
    if (callbackPrompt != null) {
      throwIfEmpty(uri, CALLBACK_PROMPT_PARAM, callbackPrompt);
      request.setCallbackPrompt(callbackPrompt);
    }

    return request;
  }

  private static void addRouteStopToUriBuilder(Uri.Builder uriBuilder, RouteStop routeStop, RouteStopType type) {
    String stopString;
    String stopParam;
    String stopNameParam;

    // get stop param value
    if (routeStop.hasLatitudeAndLongitude()) {
      // Coordinates win over an address when a stop has both. Locale.US keeps '.' as the decimal
      // mark, so 34.05, -117.2 becomes "34.050000,-117.200000".
      stopString = String.format(Locale.US, "%f,%f", routeStop.getLatitude(), routeStop.getLongitude());
    } else if (routeStop.hasAddress()) {
      // The address is encoded here and again by appendQueryParameter; fromUri removes one layer
      // with getQueryParameters and the other with decode.
      stopString = encode(routeStop.getAddress());
    } else {
      throw new RuntimeException("Route stop must either have latitude/longitude or address");
    }

    // select params for the route stop
    if (type == RouteStopType.Start) {
      stopParam = START_PARAM;
      stopNameParam = START_NAME_PARAM;
    } else { /* RouteStopType.Stop */
      stopParam = STOP_PARAM;
      stopNameParam = STOP_NAME_PARAM;
    }

    uriBuilder.appendQueryParameter(stopParam, stopString);

    // add the route stop name, if any
    if (routeStop.hasName()) {
      uriBuilder.appendQueryParameter(stopNameParam, encode(routeStop.getName()));
    }
  }

  /**
   * The decoded value becomes latitude and longitude if CoordinateParser accepts it; otherwise the
   * whole text becomes the address. The name stays null for the caller to set.
   */
  private static RouteStop createRouteStopFromStopValue(String stopValue) {
    RouteStop routeStop;
    String decodedStopValue = decode(stopValue);
    CoordinateParser coordinateParser = new CoordinateParser(decodedStopValue);
    if (coordinateParser.isValid()) {
      // create RouteStop with latitude/longitude
      routeStop = new RouteStop(coordinateParser.getLatitude(), coordinateParser.getLongitude(), null);
    } else {
      // create RouteStop with address
      routeStop = new RouteStop(decodedStopValue, null);
    }
    return routeStop;
  }

  // routeStop has latitude/longitude or address; nameValue is used if provided
  private static void setStopNameToRouteStop(RouteStop routeStop, String nameValue) {
    if (nameValue != null) {
      String decodedName = decode(nameValue);
      routeStop.setName(decodedName);
    }
  }

  private static String encode(String value) {
    try {
      // Every Java platform supports UTF-8, so the fallback exists only to satisfy the checked
      // exception. URLEncoder writes spaces as '+'.
      return URLEncoder.encode(value, CHARSET);
    } catch (UnsupportedEncodingException e) {
      return Uri.encode(value);
    }
  }

  private static String decode(String value) {
    try {
      return URLDecoder.decode(value, CHARSET);
    } catch (UnsupportedEncodingException e) {
      return Uri.decode(value);
    }
  }

  private static void throwIfEmpty(Uri uri, String param, String value)
      throws EmptyUriParamException {

    // isEmpty is true for null and "", so "optimize=" is rejected instead of being read as blank.
    if (TextUtils.isEmpty(value)) {
      throw new EmptyUriParamException(uri, param);
    }
  }

  private static void throwIfDuplicates(Uri uri, String param)
      throws DuplicateUriParamException {

    // Counting every value catches repeats that getQueryParameter hides.
    if (uri.getQueryParameters(param).size() > 1) {
      throw new DuplicateUriParamException(uri, param);
    }
  }

  /**
   * Selects whether addRouteStopToUriBuilder writes start/startname or stop/stopname.
   */
  private enum RouteStopType {
    Stop,
    Start
  }
}
