// Stand-in helper for the map runtime's projection engine: WGS84, Web Mercator and WGS84 UTM zones.
package com.esri.arcgisruntime.geometry;

import mil.nga.grid.Hemisphere;
import mil.nga.mgrs.utm.UTM;

final class Projection {
  /** The sphere radius of Web Mercator (the WGS84 semi-major axis), in metres. */
  static final double RADIUS = 6378137.0;

  private Projection() {
  }

  static boolean isWebMercator(int wkid) {
    return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 3785 || wkid == 900913;
  }

  /** The zone of a WGS84 UTM reference (32601-32660 north, 32701-32760 south, given negative), else 0. */
  static int utmZone(int wkid) {
    if (wkid >= 32601 && wkid <= 32660) {
      return wkid - 32600;
    }
    return wkid >= 32701 && wkid <= 32760 ? -(wkid - 32700) : 0;
  }

  /** Longitude and latitude on WGS84 of x/y given in the reference. */
  static double[] toWgs84(SpatialReference sr, double x, double y) {
    int wkid = sr.getWkid();
    if (wkid == 4326) {
      return new double[] {x, y};
    } else if (isWebMercator(wkid)) {
      return new double[] {Math.toDegrees(x / RADIUS),
          Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2)};
    } else if (utmZone(wkid) != 0) {
      int zone = utmZone(wkid);
      mil.nga.grid.features.Point p =
          UTM.point(Math.abs(zone), zone > 0 ? Hemisphere.NORTH : Hemisphere.SOUTH, x, y);
      return new double[] {p.getLongitude(), p.getLatitude()};
    }
    throw GeometryEngine.error("Projection from WKID " + wkid + " is not supported", null);
  }

  /** x/y in the reference of a WGS84 longitude and latitude. */
  static double[] fromWgs84(SpatialReference sr, double lon, double lat) {
    int wkid = sr.getWkid();
    if (wkid == 4326) {
      return new double[] {lon, lat};
    } else if (isWebMercator(wkid)) {
      return new double[] {RADIUS * Math.toRadians(lon),
          RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))};
    } else if (utmZone(wkid) != 0) {
      int zone = utmZone(wkid);
      UTM utm = UTM.from(mil.nga.grid.features.Point.point(lon, lat), Math.abs(zone),
          zone > 0 ? Hemisphere.NORTH : Hemisphere.SOUTH);
      return new double[] {utm.getEasting(), utm.getNorthing()};
    }
    throw GeometryEngine.error("Projection to WKID " + wkid + " is not supported", null);
  }

  static Point project(Point p, SpatialReference to) {
    SpatialReference from = p.getSpatialReference();
    if (from.equals(to) || (isWebMercator(from.getWkid()) && isWebMercator(to.getWkid()))) {
      return new Point(p.getX(), p.getY(), to);
    }
    double[] lonLat = toWgs84(from, p.getX(), p.getY());
    double[] xy = fromWgs84(to, lonLat[0], lonLat[1]);
    return new Point(xy[0], xy[1], to);
  }
}
