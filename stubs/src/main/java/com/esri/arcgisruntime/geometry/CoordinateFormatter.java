// Stand-in for the map runtime's geometry.CoordinateFormatter: points to and from MGRS, USNG, UTM and latitude-longitude text.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import mil.nga.grid.Hemisphere;
import mil.nga.mgrs.MGRS;
import mil.nga.mgrs.utm.UTM;

/** Grid references are worked out by mil.nga:mgrs on WGS84 (USNG is written like MGRS). */
public final class CoordinateFormatter {

  /**
   * The real enum also has modes for old and new lettering and for putting the 180th meridian in
   * zone 1 or zone 60. This stub has only AUTOMATIC, and toMgrs and fromMgrs ignore the mode they
   * are given, so every grid reference is read and written in one fixed way.
   */
  public enum MgrsConversionMode { AUTOMATIC }

  public enum UtmConversionMode { LATITUDE_BAND_INDICATORS, NORTH_SOUTH_INDICATORS }

  private static final Pattern UTM_TEXT =
      Pattern.compile("(\\d{1,2})\\s*([A-Za-z])\\s*(\\d+(?:\\.\\d+)?)\\s*[\\s,]\\s*(\\d+(?:\\.\\d+)?)");
  private static final Pattern UTM_COMPACT = Pattern.compile("(\\d{1,2})([A-Za-z])(\\d+)");
  private static final Pattern LAT_LON_TOKEN = Pattern.compile("([+-]?\\d+(?:\\.\\d+)?)|([NSEWnsew])");

  private CoordinateFormatter() {
  }

  /** e.g. "10S EG 51130 80998" with spaces; precision is the digits of each of easting and northing (0-5). */
  public static String toMgrs(Point point, MgrsConversionMode mode, int precision, boolean addSpaces) {
    MGRS mgrs = mgrs(point);
    String easting = String.format(Locale.ROOT, "%05d", mgrs.getEasting()).substring(0, precision);
    String northing = String.format(Locale.ROOT, "%05d", mgrs.getNorthing()).substring(0, precision);
    String square = "" + mgrs.getColumn() + mgrs.getRow();
    String zone = "" + mgrs.getZone() + mgrs.getBand();
    return addSpaces ? (zone + " " + square + " " + easting + " " + northing).trim()
        : zone + square + easting + northing;
  }

  public static String toUsng(Point point, int precision, boolean addSpaces) {
    return toMgrs(point, MgrsConversionMode.AUTOMATIC, precision, addSpaces);
  }

  /** e.g. "10S 551131 4180999" (latitude band) or "10N 551131 4180999" (hemisphere), in whole metres. */
  public static String toUtm(Point point, UtmConversionMode mode, boolean addSpaces) {
    Point p = wgs84(point);
    UTM utm = UTM.from(mil.nga.grid.features.Point.point(p.getX(), p.getY()));
    char letter = mode == UtmConversionMode.LATITUDE_BAND_INDICATORS ? mgrs(p).getBand()
        : utm.getHemisphere() == Hemisphere.NORTH ? 'N' : 'S';
    String space = addSpaces ? " " : "";
    return "" + utm.getZone() + letter + space + Math.round(utm.getEasting()) + space + Math.round(utm.getNorthing());
  }

  /**
   * Unlike the real method, this one never uses the mode argument. Parsing and lettering are left
   * entirely to mil.nga:mgrs.
   */
  public static Point fromMgrs(String text, SpatialReference spatialReference, MgrsConversionMode mode) {
    MGRS mgrs;
    try {
      mgrs = MGRS.parse(text.trim());
    } catch (Exception e) {
      throw GeometryEngine.error("Not an MGRS coordinate: " + text, e);
    }
    mil.nga.grid.features.Point p = mgrs.toPoint();
    return inReference(p.getLongitude(), p.getLatitude(), spatialReference);
  }

  public static Point fromUsng(String text, SpatialReference spatialReference) {
    return fromMgrs(text, spatialReference, MgrsConversionMode.AUTOMATIC);
  }

  /**
   * Zone, letter, easting and northing, with or without spaces. The letter is a latitude band
   * (N and after are north) or the hemisphere (N or S), as the mode says.
   */
  public static Point fromUtm(String text, SpatialReference spatialReference, UtmConversionMode mode) {
    String trimmed = text.trim();
    Matcher m = UTM_TEXT.matcher(trimmed);
    String easting;
    String northing;
    if (m.matches()) {
      easting = m.group(3);
      northing = m.group(4);
    } else {
      m = UTM_COMPACT.matcher(trimmed);
      // run together: six easting digits before a seven-digit northing, else an even split
      int digits = m.matches() ? m.group(3).length() : 0;
      if (digits == 0 || (digits % 2 != 0 && digits != 13)) {
        throw GeometryEngine.error("Not a UTM coordinate: " + text, null);
      }
      int half = digits == 13 ? 6 : digits / 2;
      easting = m.group(3).substring(0, half);
      northing = m.group(3).substring(half);
    }
    int zone = Integer.parseInt(m.group(1));
    char letter = Character.toUpperCase(m.group(2).charAt(0));
    boolean bandLetter = letter >= 'C' && letter <= 'X' && letter != 'I' && letter != 'O';
    boolean valid = mode == UtmConversionMode.LATITUDE_BAND_INDICATORS ? bandLetter : letter == 'N' || letter == 'S';
    if (zone < 1 || zone > 60 || !valid) {
      throw GeometryEngine.error("Not a UTM coordinate: " + text, null);
    }
    boolean north = mode == UtmConversionMode.LATITUDE_BAND_INDICATORS ? letter >= 'N' : letter == 'N';
    mil.nga.grid.features.Point p = UTM.point(zone, north ? Hemisphere.NORTH : Hemisphere.SOUTH,
        Double.parseDouble(easting), Double.parseDouble(northing));
    return inReference(p.getLongitude(), p.getLatitude(), spatialReference);
  }

  /**
   * Latitude then longitude in decimal degrees, degrees and decimal minutes, or degrees, minutes
   * and seconds, signed or with hemisphere letters (which may also put longitude first), e.g.
   * "37.7749N 122.4194W", "37 46.49 N, 122 25.16 W", "37°46'29\"N 122°25'9\"W", "37.7749, -122.4194".
   */
  public static Point fromLatitudeLongitude(String text, SpatialReference spatialReference) {
    String cleaned = text.replaceAll("[°º'′\"″,;]", " ");
    if (!LAT_LON_TOKEN.matcher(cleaned).replaceAll("").trim().isEmpty()) {
      throw GeometryEngine.error("Not a latitude-longitude coordinate: " + text, null);
    }
    // letters end their numbers ("37N 122W") or, when the text starts with one, begin them ("N37 W122")
    List<List<Double>> groups = new ArrayList<>();
    List<Character> letters = new ArrayList<>();
    List<Double> current = null;
    Matcher m = LAT_LON_TOKEN.matcher(cleaned);
    boolean leading = m.find() && m.group(2) != null;
    m.reset();
    while (m.find()) {
      if (m.group(1) != null) {
        if (current == null) {
          current = new ArrayList<>();
          groups.add(current);
          letters.add(null);
        }
        current.add(Double.parseDouble(m.group(1)));
        continue;
      }
      char letter = Character.toUpperCase(m.group(2).charAt(0));
      if (leading) {
        current = new ArrayList<>();
        groups.add(current);
        letters.add(letter);
      } else if (current == null) {
        throw GeometryEngine.error("A hemisphere letter without a number: " + text, null);
      } else {
        letters.set(letters.size() - 1, letter);
        current = null;
      }
    }
    if (groups.size() == 1 && letters.get(0) == null && groups.get(0).size() % 2 == 0) {
      List<Double> all = groups.get(0);
      groups = List.of(all.subList(0, all.size() / 2), all.subList(all.size() / 2, all.size()));
      letters.add(null);
    }
    if (groups.size() != 2) {
      throw GeometryEngine.error("Not a latitude-longitude coordinate: " + text, null);
    }
    boolean longitudeFirst = letters.get(0) != null && "EW".indexOf(letters.get(0)) >= 0;
    Character latLetter = letters.get(longitudeFirst ? 1 : 0);
    Character lonLetter = letters.get(longitudeFirst ? 0 : 1);
    if ((latLetter != null && "NS".indexOf(latLetter) < 0) || (lonLetter != null && "EW".indexOf(lonLetter) < 0)) {
      throw GeometryEngine.error("Hemisphere letters do not fit: " + text, null);
    }
    double lat = angle(groups.get(longitudeFirst ? 1 : 0), latLetter);
    double lon = angle(groups.get(longitudeFirst ? 0 : 1), lonLetter);
    if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
      throw GeometryEngine.error("Latitude or longitude out of range: " + text, null);
    }
    return inReference(lon, lat, spatialReference);
  }

  /** Degrees [minutes [seconds]], negative when signed or in the south or west. */
  private static double angle(List<Double> parts, Character letter) {
    if (parts.isEmpty() || parts.size() > 3) {
      throw GeometryEngine.error("A coordinate needs degrees, minutes and seconds at most", null);
    }
    double degrees = Math.abs(parts.get(0));
    for (int i = 1; i < parts.size(); i++) {
      if (parts.get(i) < 0 || parts.get(i) >= 60) {
        throw GeometryEngine.error("Minutes and seconds must lie in 0-60", null);
      }
      degrees += parts.get(i) / (i == 1 ? 60.0 : 3600.0);
    }
    boolean negative = parts.get(0) < 0 || (letter != null && (letter == 'S' || letter == 'W'));
    return negative ? -degrees : degrees;
  }

  private static Point wgs84(Point point) {
    return (Point) GeometryEngine.project(point, SpatialReferences.getWgs84());
  }

  private static MGRS mgrs(Point point) {
    Point p = wgs84(point);
    return MGRS.from(p.getX(), p.getY());
  }

  private static Point inReference(double lon, double lat, SpatialReference spatialReference) {
    Point p = new Point(lon, lat, SpatialReferences.getWgs84());
    return spatialReference == null ? p : (Point) GeometryEngine.project(p, spatialReference);
  }
}
