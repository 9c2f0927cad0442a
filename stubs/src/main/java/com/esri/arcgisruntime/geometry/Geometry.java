// Stand-in for the map runtime's geometry.Geometry: the base of every shape, with its JSON form.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Geometry {
  final SpatialReference spatialReference;

  Geometry(SpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  public abstract Envelope getExtent();

  public abstract boolean isEmpty();

  /** The shape's members in the JSON form the map services use; the reference is added by toJson. */
  abstract void putJson(JSONObject json) throws JSONException;

  public String toJson() {
    try {
      JSONObject json = new JSONObject();
      putJson(json);
      if (spatialReference != null) {
        json.put("spatialReference", new JSONObject().put("wkid", spatialReference.getWkid()));
      }
      return json.toString();
    } catch (JSONException e) {
      throw GeometryEngine.error("Cannot write geometry JSON: " + e.getMessage(), e);
    }
  }

  /** Reads a point, envelope, polygon (rings) or polyline (paths) from its JSON form. */
  public static Geometry fromJson(String json) {
    try {
      JSONObject o = new JSONObject(json);
      JSONObject srJson = o.optJSONObject("spatialReference");
      SpatialReference sr = null;
      if (srJson != null) {
        int wkid = srJson.optInt("latestWkid", srJson.optInt("wkid", 0));
        sr = wkid > 0 ? SpatialReference.create(wkid) : null;
      }
      // Only point, envelope, rings and paths are recognised. Multipoint JSON ("points") falls
      // through to the unknown-geometry error, unlike in the real fromJson. Any z or m values are
      // dropped, since only x and y are read.
      if (o.has("x")) {
        return new Point(o.optDouble("x", Double.NaN), o.optDouble("y", Double.NaN), sr);
      } else if (o.has("xmin")) {
        return new Envelope(o.optDouble("xmin", Double.NaN), o.optDouble("ymin", Double.NaN),
            o.optDouble("xmax", Double.NaN), o.optDouble("ymax", Double.NaN), sr);
      } else if (o.has("rings")) {
        return new Polygon(readParts(o.getJSONArray("rings"), sr), sr);
      } else if (o.has("paths")) {
        return new Polyline(readParts(o.getJSONArray("paths"), sr), sr);
      }
      throw GeometryEngine.error("Unknown geometry JSON: " + json, null);
    } catch (JSONException e) {
      throw GeometryEngine.error("Invalid geometry JSON: " + e.getMessage(), e);
    }
  }

  static Object number(double value) {
    return Double.isNaN(value) ? JSONObject.NULL : (Object) value;
  }

  private static List<List<Point>> readParts(JSONArray parts, SpatialReference sr)
      throws JSONException {
    List<List<Point>> result = new ArrayList<>();
    for (int i = 0; i < parts.length(); i++) {
      JSONArray part = parts.getJSONArray(i);
      List<Point> points = new ArrayList<>();
      for (int j = 0; j < part.length(); j++) {
        JSONArray xy = part.getJSONArray(j);
        points.add(new Point(xy.getDouble(0), xy.getDouble(1), sr));
      }
      result.add(points);
    }
    return result;
  }
}
