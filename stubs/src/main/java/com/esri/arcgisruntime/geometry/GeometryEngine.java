// Stand-in for the map runtime's geometry.GeometryEngine: projection, planar tests and geodesic measures.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.PolygonArea;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Lineal;
import org.locationtech.jts.geom.Polygonal;
import org.locationtech.jts.operation.distance.DistanceOp;

/**
 * Planar work (buffer, contains, intersects, union, label point, nearest coordinate) is done by
 * JTS in the first geometry's reference (the second is projected to it when they differ);
 * geodesic work by GeographicLib on WGS84.
 */
public final class GeometryEngine {
  private static final GeometryFactory JTS = new GeometryFactory();
  /** Vertices of a geodesic ellipse. */
  private static final int ELLIPSE_POINTS = 180;

  private GeometryEngine() {
  }

  static ArcGISRuntimeException error(String detail, Throwable cause) {
    return new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
        "Invalid argument.", detail, cause);
  }

  public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
    if (geometry == null || spatialReference == null || geometry.getSpatialReference() == null) {
      throw error("Projection needs a geometry with a spatial reference and a target reference", null);
    }
    if (geometry instanceof Point) {
      return Projection.project((Point) geometry, spatialReference);
    } else if (geometry instanceof Envelope) {
      Envelope e = (Envelope) geometry;
      if (e.isEmpty()) {
        return new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, spatialReference);
      }
      List<Point> corners = new ArrayList<>();
      for (Point p : envelopeRing(e)) {
        corners.add(Projection.project(p, spatialReference));
      }
      return new Polyline(List.of(corners), spatialReference).getExtent();
    }
    Multipart m = (Multipart) geometry;
    List<List<Point>> parts = new ArrayList<>();
    for (List<Point> part : m.parts) {
      List<Point> projected = new ArrayList<>();
      for (Point p : part) {
        projected.add(Projection.project(p, spatialReference));
      }
      parts.add(projected);
    }
    return m instanceof Polygon ? new Polygon(parts, spatialReference) : new Polyline(parts, spatialReference);
  }

  /** Planar distance in the first geometry's units. */
  public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
    return jts(geometry1).distance(jts(inReferenceOf(geometry2, geometry1)));
  }

  public static boolean contains(Geometry container, Geometry within) {
    return jts(container).contains(jts(inReferenceOf(within, container)));
  }

  public static boolean intersects(Geometry geometry1, Geometry geometry2) {
    return jts(geometry1).intersects(jts(inReferenceOf(geometry2, geometry1)));
  }

  public static Geometry union(Geometry geometry1, Geometry geometry2) {
    return fromJts(jts(geometry1).union(jts(inReferenceOf(geometry2, geometry1))),
        geometry1.getSpatialReference());
  }

  /** The area within the distance of the geometry (a negative distance shrinks polygons). */
  public static Polygon buffer(Geometry geometry, double distance) {
    return (Polygon) fromJts(jts(geometry).buffer(distance), geometry.getSpatialReference());
  }

  /** A point inside the polygon, where a label can go. */
  public static Point labelPoint(Polygon polygon) {
    return (Point) fromJts(jts(polygon).getInteriorPoint(), polygon.getSpatialReference());
  }

  /** The geometry's point nearest the given one (the point itself when it lies inside a polygon). */
  public static ProximityResult nearestCoordinate(Geometry geometry, Point point) {
    if (geometry.isEmpty() || point.isEmpty()) {
      return null;
    }
    Coordinate nearest = DistanceOp.nearestPoints(jts(geometry), jts(inReferenceOf(point, geometry)))[0];
    return new ProximityResult(new Point(nearest.x, nearest.y, geometry.getSpatialReference()));
  }

  /**
   * Moves a geometry that lies past the antimeridian (in WGS84 or Web Mercator) by whole worlds
   * so that its centre falls within -180..180 degrees; other geometries come back as they are.
   */
  public static Geometry normalizeCentralMeridian(Geometry geometry) {
    SpatialReference sr = geometry.getSpatialReference();
    if (sr == null || geometry.isEmpty() || !(sr.getWkid() == 4326 || Projection.isWebMercator(sr.getWkid()))) {
      return geometry;
    }
    double world = sr.getWkid() == 4326 ? 360.0 : 2 * Math.PI * Projection.RADIUS;
    double shift = -world * Math.floor((geometry.getExtent().getCenter().getX() + world / 2) / world);
    if (shift == 0) {
      return geometry;
    }
    if (geometry instanceof Point) {
      Point p = (Point) geometry;
      return new Point(p.getX() + shift, p.getY(), sr);
    } else if (geometry instanceof Envelope) {
      Envelope e = (Envelope) geometry;
      return new Envelope(e.getXMin() + shift, e.getYMin(), e.getXMax() + shift, e.getYMax(), sr);
    }
    List<List<Point>> parts = new ArrayList<>();
    for (List<Point> part : ((Multipart) geometry).parts) {
      List<Point> moved = new ArrayList<>();
      for (Point p : part) {
        moved.add(new Point(p.getX() + shift, p.getY(), sr));
      }
      parts.add(moved);
    }
    return geometry instanceof Polygon ? new Polygon(parts, sr) : new Polyline(parts, sr);
  }

  /** The envelope around all the geometries, in the first one's reference. */
  public static Envelope combineExtents(Iterable<? extends Geometry> geometries) {
    EnvelopeBuilder builder = null;
    for (Geometry g : geometries) {
      if (builder == null) {
        builder = new EnvelopeBuilder(g.getSpatialReference());
      }
      builder.unionOf(g.getExtent());
    }
    return builder == null ? new EnvelopeBuilder((SpatialReference) null).toGeometry() : builder.toGeometry();
  }

  /**
   * The curveType argument is ignored here and in lengthGeodetic and areaGeodetic. The stub's enum
   * has only GEODESIC, while the real one also offers loxodrome, great elliptic, normal section
   * and shape-preserving curves. So every measure here follows the geodesic computed by
   * GeographicLib.
   */
  public static GeodeticDistanceResult distanceGeodetic(Point point1, Point point2,
      LinearUnit distanceUnit, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
    Point p1 = wgs84(point1);
    Point p2 = wgs84(point2);
    GeodesicData g = Geodesic.WGS84.Inverse(p1.getY(), p1.getX(), p2.getY(), p2.getX());
    return new GeodeticDistanceResult(g.s12 / distanceUnit.factor, g.azi1 / azimuthUnit.factor);
  }

  /** The length along the ellipsoid of a polyline's paths or a polygon's rings. */
  public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit, GeodeticCurveType curveType) {
    double meters = 0;
    boolean closed = geometry instanceof Polygon || geometry instanceof Envelope;
    for (List<Point> part : wgs84Parts(geometry)) {
      meters += measure(part, !closed).perimeter;
    }
    return meters / lengthUnit.factor;
  }

  /** The area on the ellipsoid of a polygon: clockwise rings count positive, anticlockwise ones (holes) negative. */
  public static double areaGeodetic(Geometry geometry, AreaUnit areaUnit, GeodeticCurveType curveType) {
    if (!(geometry instanceof Polygon || geometry instanceof Envelope)) {
      return 0;
    }
    double squareMeters = 0;
    for (List<Point> ring : wgs84Parts(geometry)) {
      squareMeters += measure(ring, false).area;
    }
    return squareMeters / areaUnit.factor;
  }

  /** A polygon whose vertices lie at the ellipse's geodesic distances from the centre. */
  public static Polygon ellipseGeodesic(GeodesicEllipseParameters parameters) {
    Point center = wgs84(parameters.center);
    double a = parameters.semiAxis1Length;
    double b = parameters.semiAxis2Length;
    List<Point> ring = new ArrayList<>();
    for (int i = 0; i < ELLIPSE_POINTS; i++) {
      double azimuth = 360.0 * i / ELLIPSE_POINTS;
      double theta = Math.toRadians(90 - azimuth);
      double radius = a * b / Math.hypot(b * Math.cos(theta), a * Math.sin(theta));
      GeodesicData g = Geodesic.WGS84.Direct(center.getY(), center.getX(), azimuth, radius);
      ring.add(new Point(g.lon2, g.lat2, center.getSpatialReference()));
    }
    Polygon polygon = new Polygon(List.of(ring), center.getSpatialReference());
    SpatialReference sr = parameters.center.getSpatialReference();
    return sr == null || sr.equals(center.getSpatialReference()) ? polygon : (Polygon) project(polygon, sr);
  }

  private static net.sf.geographiclib.PolygonResult measure(List<Point> points, boolean polyline) {
    PolygonArea area = new PolygonArea(Geodesic.WGS84, polyline);
    for (Point p : points) {
      area.AddPoint(p.getY(), p.getX());
    }
    // reversed: clockwise counts positive, as rings are stored
    return area.Compute(true, true);
  }

  private static Point wgs84(Point point) {
    return (Point) project(point, SpatialReferences.getWgs84());
  }

  private static List<List<Point>> wgs84Parts(Geometry geometry) {
    Geometry g = project(geometry, SpatialReferences.getWgs84());
    return g instanceof Envelope ? List.of(envelopeRing((Envelope) g))
        : g instanceof Multipart ? ((Multipart) g).parts : List.of();
  }

  /** The envelope's corners, clockwise from the lower left. */
  private static List<Point> envelopeRing(Envelope e) {
    SpatialReference sr = e.getSpatialReference();
    return Arrays.asList(new Point(e.getXMin(), e.getYMin(), sr), new Point(e.getXMin(), e.getYMax(), sr),
        new Point(e.getXMax(), e.getYMax(), sr), new Point(e.getXMax(), e.getYMin(), sr));
  }

  private static Geometry inReferenceOf(Geometry geometry, Geometry reference) {
    SpatialReference to = reference.getSpatialReference();
    SpatialReference from = geometry.getSpatialReference();
    return to == null || from == null || to.equals(from) ? geometry : project(geometry, to);
  }

  private static Coordinate[] coordinates(List<Point> points, boolean close) {
    List<Coordinate> list = new ArrayList<>();
    for (Point p : points) {
      list.add(new Coordinate(p.getX(), p.getY()));
    }
    if (close && !list.isEmpty() && !list.get(0).equals2D(list.get(list.size() - 1))) {
      list.add(new Coordinate(list.get(0)));
    }
    return list.toArray(new Coordinate[0]);
  }

  private static org.locationtech.jts.geom.Geometry jts(Geometry geometry) {
    if (geometry.isEmpty()) {
      return JTS.createPolygon();
    } else if (geometry instanceof Point) {
      Point p = (Point) geometry;
      return JTS.createPoint(new Coordinate(p.getX(), p.getY()));
    } else if (geometry instanceof Envelope) {
      return jts(new Polygon(List.of(envelopeRing((Envelope) geometry)), geometry.getSpatialReference()));
    } else if (geometry instanceof Polygon) {
      // rings combine even-odd, so a ring inside another makes a hole
      org.locationtech.jts.geom.Geometry result = JTS.createPolygon();
      for (List<Point> ring : ((Polygon) geometry).parts) {
        Coordinate[] c = coordinates(ring, true);
        if (c.length >= 4) {
          result = result.symDifference(JTS.createPolygon(c));
        }
      }
      return result;
    }
    List<LineString> paths = new ArrayList<>();
    for (List<Point> path : ((Polyline) geometry).parts) {
      Coordinate[] c = coordinates(path, false);
      if (c.length >= 2) {
        paths.add(JTS.createLineString(c));
      }
    }
    return JTS.createMultiLineString(paths.toArray(new LineString[0]));
  }

  /** The points of a path, or of a ring turned to the given direction (null for a path). */
  private static List<Point> points(Coordinate[] coordinates, Boolean clockwise, SpatialReference sr) {
    List<Point> points = new ArrayList<>();
    for (Coordinate c : coordinates) {
      points.add(new Point(c.x, c.y, sr));
    }
    if (clockwise != null && coordinates.length >= 4 && Orientation.isCCW(coordinates) == clockwise) {
      java.util.Collections.reverse(points);
    }
    return points;
  }

  private static Geometry fromJts(org.locationtech.jts.geom.Geometry g, SpatialReference sr) {
    if (g instanceof org.locationtech.jts.geom.Point) {
      return g.isEmpty() ? new Point(Double.NaN, Double.NaN, sr)
          : new Point(g.getCoordinate().x, g.getCoordinate().y, sr);
    }
    List<List<Point>> parts = new ArrayList<>();
    if (g instanceof Polygonal || g.isEmpty()) {
      for (int i = 0; i < g.getNumGeometries(); i++) {
        org.locationtech.jts.geom.Geometry part = g.getGeometryN(i);
        if (!(part instanceof org.locationtech.jts.geom.Polygon) || part.isEmpty()) {
          continue;
        }
        org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon) part;
        parts.add(points(polygon.getExteriorRing().getCoordinates(), true, sr));
        for (int h = 0; h < polygon.getNumInteriorRing(); h++) {
          parts.add(points(polygon.getInteriorRingN(h).getCoordinates(), false, sr));
        }
      }
      return new Polygon(parts, sr);
    } else if (g instanceof Lineal) {
      for (int i = 0; i < g.getNumGeometries(); i++) {
        parts.add(points(g.getGeometryN(i).getCoordinates(), null, sr));
      }
      return new Polyline(parts, sr);
    }
    throw error("Unsupported result geometry: " + g.getGeometryType(), null);
  }
}
