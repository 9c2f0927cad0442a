// Stand-in for the map runtime's tasks.geocode.LocatorTask: place search (geocode), completions
// (suggest) and addresses of points (reverse geocode) against a geocode service.
//
// The service is a list of places in the stand-in server folder (see io.StandInServer): a locator
// URL https://host/path/GeocodeServer is answered from <folder>/host/path/GeocodeServer/places.json,
// a JSON array of
//   {"address": "380 New York St, Redlands, California",
//    "location": {"x": -117.19, "y": 34.05, "spatialReference": {"wkid": 4326}},
//    "routeLocation": {...same form, optional...},
//    "extent": {"xmin": ..., "ymin": ..., "xmax": ..., "ymax": ..., "spatialReference": {...}} (optional),
//    "attributes": {"PlaceName": ..., "Type": ..., "Address": ..., "City": ..., "Region": ..., ...}}
// A location without a spatial reference is WGS84 longitude/latitude.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.StandInServer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Matching works on lower-case word tokens. Geocode: a place scores 100 x (its share of the search
 * tokens, each counted 1 when the place has that word and 0.5 when one of its words only contains
 * it); places scoring 0 are left out; best score first, then nearest the preferred location.
 * Suggest: places (and kinds of place, by their Type) having for every search token a word that
 * begins with it. Reverse geocode: the nearest place within the maximum distance.
 */
public final class LocatorTask extends StandInLoadable implements RemoteResource {
  private static final LinearUnit METERS = new LinearUnit(LinearUnitId.METERS);
  private static final AngularUnit DEGREES = new AngularUnit(AngularUnitId.DEGREES);

  private final String uri;
  private volatile List<Place> places = Collections.emptyList();

  public LocatorTask(String uri) {
    this.uri = uri;
  }

  @Override
  public String getUri() {
    return uri;
  }

  @Override
  protected void onLoad() throws Exception {
    if (uri == null) {
      throw new IllegalArgumentException("The locator has no URL.");
    }
    try {
      List<Place> read = new ArrayList<>();
      for (JsonElement place : JsonParser.parseString(StandInServer.read(uri.replaceAll("/+$", "") + "/places"))
          .getAsJsonArray()) {
        read.add(new Place(place.getAsJsonObject()));
      }
      places = read;
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
  }

  public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText, GeocodeParameters parameters) {
    return StandInFuture.run(() -> {
      List<String> tokens = tokens(searchText);
      List<Scored> found = new ArrayList<>();
      for (Place place : loadedPlaces()) {
        double score = 0;
        for (String token : tokens) {
          score += place.tokens.contains(token) ? 1 : place.tokens.stream().anyMatch(t -> t.contains(token)) ? 0.5 : 0;
        }
        if (score > 0) {
          found.add(new Scored(place, Math.round(10000 * score / tokens.size()) / 100.0));
        }
      }
      return results(found, parameters);
    });
  }

  /** The place a suggestion stands for, or (for a collection) the places of its kind. */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestResult, GeocodeParameters parameters) {
    return StandInFuture.run(() -> {
      loadedPlaces();
      List<Scored> found = new ArrayList<>();
      for (Place place : suggestResult.places) {
        found.add(new Scored(place, 100));
      }
      return results(found, parameters);
    });
  }

  public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText, SuggestParameters parameters) {
    return StandInFuture.run(() -> {
      List<String> tokens = tokens(searchText);
      Map<String, List<Place>> kinds = new LinkedHashMap<>();
      List<Place> matches = new ArrayList<>();
      for (Place place : loadedPlaces()) {
        if (!tokens.isEmpty() && prefixesAll(tokens, place.tokens)) {
          matches.add(place);
        }
        if (place.type != null && !tokens.isEmpty() && prefixesAll(tokens, new HashSet<>(tokens(place.type)))) {
          kinds.computeIfAbsent(place.type, k -> new ArrayList<>()).add(place);
        }
      }
      Point near = parameters.getPreferredSearchLocation();
      matches.sort(Comparator.comparingDouble(place -> distance(place.location, near)));
      List<SuggestResult> suggestions = new ArrayList<>();
      kinds.forEach((kind, ofKind) -> suggestions.add(new SuggestResult(kind, true, ofKind)));
      for (Place place : matches) {
        suggestions.add(new SuggestResult(place.address, false, Collections.singletonList(place)));
      }
      return suggestions;
    });
  }

  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location, ReverseGeocodeParameters parameters) {
    return StandInFuture.run(() -> {
      Place nearest = null;
      double nearestDistance = parameters.getMaxDistance();
      for (Place place : loadedPlaces()) {
        double distance = distance(place.location, location);
        if (distance <= nearestDistance) {
          nearest = place;
          nearestDistance = distance;
        }
      }
      List<GeocodeResult> results = new ArrayList<>();
      if (nearest != null) {
        results.add(result(nearest, 100, parameters.getOutputSpatialReference(), parameters.getResultAttributeNames()));
      }
      return results;
    });
  }

  private List<Place> loadedPlaces() throws Exception {
    retryLoadAsync();
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw getLoadError();
    }
    return places;
  }

  private List<GeocodeResult> results(List<Scored> found, GeocodeParameters parameters) {
    Point near = parameters.getPreferredSearchLocation();
    found.sort(Comparator.comparingDouble((Scored s) -> -s.score)
        .thenComparingDouble(s -> distance(s.place.location, near)));
    int max = parameters.getMaxResults() > 0 ? parameters.getMaxResults() : found.size();
    List<GeocodeResult> results = new ArrayList<>();
    for (Scored s : found.subList(0, Math.min(max, found.size()))) {
      results.add(result(s.place, s.score, parameters.getOutputSpatialReference(), parameters.getResultAttributeNames()));
    }
    return results;
  }

  private static GeocodeResult result(Place place, double score, SpatialReference out, List<String> names) {
    Map<String, Object> all = new LinkedHashMap<>(place.attributes);
    all.putIfAbsent("Match_addr", place.address);
    Map<String, Object> attributes = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : all.entrySet()) {
      if (names.contains("*") || names.contains(entry.getKey())) {
        attributes.put(entry.getKey(), entry.getValue());
      }
    }
    return new GeocodeResult(attributes, place.address, score, (Point) in(out, place.location),
        (Point) in(out, place.routeLocation), place.extent == null ? null : (Envelope) in(out, place.extent));
  }

  private static Geometry in(SpatialReference out, Geometry geometry) {
    return out == null || out.equals(geometry.getSpatialReference()) ? geometry : GeometryEngine.project(geometry, out);
  }

  /** Metres along the ellipsoid; 0 when there is no point to measure from. */
  private static double distance(Point place, Point from) {
    return from == null ? 0 : GeometryEngine.distanceGeodetic(place, from, METERS, DEGREES, GeodeticCurveType.GEODESIC)
        .getDistance();
  }

  private static boolean prefixesAll(List<String> tokens, Set<String> words) {
    return tokens.stream().allMatch(token -> words.stream().anyMatch(word -> word.startsWith(token)));
  }

  private static List<String> tokens(String text) {
    List<String> tokens = new ArrayList<>();
    for (String token : String.valueOf(text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
      if (!token.isEmpty()) {
        tokens.add(token);
      }
    }
    return tokens;
  }

  private static Point point(JsonElement json) {
    Point p = (Point) Geometry.fromJson(json.toString());
    return p.getSpatialReference() != null ? p : new Point(p.getX(), p.getY(), SpatialReferences.getWgs84());
  }

  /** One place of the service. */
  static final class Place {
    final String address;
    final Point location;
    final Point routeLocation;
    final Envelope extent;
    final Map<String, Object> attributes;
    final String type;
    /** The words of the address and of every text attribute. */
    final Set<String> tokens = new HashSet<>();

    @SuppressWarnings("unchecked")
    Place(JsonObject json) {
      address = json.get("address").getAsString();
      location = point(json.get("location"));
      routeLocation = json.has("routeLocation") ? point(json.get("routeLocation")) : location;
      Envelope e = json.has("extent") ? (Envelope) Geometry.fromJson(json.get("extent").toString()) : null;
      extent = e == null || e.getSpatialReference() != null ? e
          : new Envelope(e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax(), location.getSpatialReference());
      attributes = json.has("attributes") ? new Gson().fromJson(json.get("attributes"), LinkedHashMap.class)
          : new LinkedHashMap<>();
      type = attributes.get("Type") instanceof String ? (String) attributes.get("Type") : null;
      tokens.addAll(tokens(address));
      for (Object value : attributes.values()) {
        if (value instanceof String) {
          tokens.addAll(tokens((String) value));
        }
      }
    }
  }

  private static final class Scored {
    final Place place;
    final double score;

    Scored(Place place, double score) {
      this.place = place;
      this.score = score;
    }
  }
}
