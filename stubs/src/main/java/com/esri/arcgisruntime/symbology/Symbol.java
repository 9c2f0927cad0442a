// Stand-in for the map runtime's symbology.Symbol: how a feature or graphic is drawn, with its JSON
// form (the "symbol" objects of web maps and service layers) and swatches drawn with Android's Canvas.
package com.esri.arcgisruntime.symbology;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Sizes are in points, drawn as density-independent pixels. A swatch is the symbol drawn once,
 * centred, on a bitmap filled with the background colour.
 */
public abstract class Symbol {
  static final Gson GSON = new Gson();

  Symbol() {
  }

  /** The symbol's JSON ("type" esriSMS, esriSLS, esriPMS, ...). */
  public String toJson() {
    return GSON.toJson(json());
  }

  abstract JsonObject json();

  /** Reads a symbol JSON: simple marker, simple line and picture marker symbols by their own class, any other type as a plain shape in its "color". */
  public static Symbol fromJson(String json) {
    return fromJson(JsonParser.parseString(json).getAsJsonObject());
  }

  static Symbol fromJson(JsonObject json) {
    String type = json.has("type") ? json.get("type").getAsString() : "";
    switch (type) {
      case "esriSMS":
        return SimpleMarkerSymbol.read(json);
      case "esriSLS":
        return SimpleLineSymbol.read(json);
      case "esriPMS":
        return PictureMarkerSymbol.read(json);
      default:
        return new OtherSymbol(json);
    }
  }

  /** The width and height the symbol takes up, in points. */
  abstract float width();

  abstract float height();

  /** Draws the symbol centred at (x, y), sizes multiplied by scale. */
  abstract void draw(Canvas canvas, float x, float y, float scale);

  /** A swatch of the symbol's own size at the screen's density. */
  public ListenableFuture<Bitmap> createSwatchAsync(Context context, int backgroundColor) {
    float density = context.getResources().getDisplayMetrics().density;
    return createSwatchAsync(backgroundColor, density);
  }

  /** A swatch of the symbol's own size times scale. */
  public ListenableFuture<Bitmap> createSwatchAsync(int backgroundColor, float scale) {
    return createSwatchAsync(Math.max(1, Math.round(width() * scale)), Math.max(1, Math.round(height() * scale)), scale,
        backgroundColor);
  }

  /** A width x height pixel swatch with the symbol centred on it. */
  public ListenableFuture<Bitmap> createSwatchAsync(int width, int height, float scale, int backgroundColor) {
    return StandInFuture.run(() -> swatch(width, height, scale, backgroundColor, width / 2f, height / 2f));
  }

  /**
   * A width x height pixel swatch with the symbol drawn at the geometry's centre, taken in swatch
   * points from the swatch's centre (x to the right, y up): Point(0, 0) is the middle.
   */
  public ListenableFuture<Bitmap> createSwatchAsync(int width, int height, float scale, int backgroundColor,
      Geometry geometry) {
    return StandInFuture.run(() -> {
      Point at = geometry instanceof Point ? (Point) geometry : geometry.getExtent().getCenter();
      return swatch(width, height, scale, backgroundColor, (float) (width / 2f + at.getX() * scale),
          (float) (height / 2f - at.getY() * scale));
    });
  }

  private Bitmap swatch(int width, int height, float scale, int backgroundColor, float x, float y) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(backgroundColor);
    draw(canvas, x, y, scale);
    return bitmap;
  }

  // ---- JSON colours: [r, g, b, a], each 0-255

  static int color(JsonElement json) {
    if (json == null || !json.isJsonArray() || json.getAsJsonArray().size() < 3) {
      return Color.TRANSPARENT;
    }
    JsonArray rgba = json.getAsJsonArray();
    int alpha = rgba.size() > 3 ? rgba.get(3).getAsInt() : 255;
    return Color.argb(alpha, rgba.get(0).getAsInt(), rgba.get(1).getAsInt(), rgba.get(2).getAsInt());
  }

  static JsonArray colorJson(int color) {
    JsonArray rgba = new JsonArray();
    rgba.add(Color.red(color));
    rgba.add(Color.green(color));
    rgba.add(Color.blue(color));
    rgba.add(Color.alpha(color));
    return rgba;
  }

  static float number(JsonObject json, String key, float otherwise) {
    return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsFloat() : otherwise;
  }
}
