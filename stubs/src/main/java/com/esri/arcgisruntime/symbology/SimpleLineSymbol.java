// Stand-in for the map runtime's symbology.SimpleLineSymbol: a line in one colour and width, JSON type
// "esriSLS".
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import com.google.gson.JsonObject;

public final class SimpleLineSymbol extends Symbol {

  /** The line's pattern, with its JSON name. */
  public enum Style {
    SOLID("esriSLSSolid"), DASH("esriSLSDash"), DOT("esriSLSDot"), DASH_DOT("esriSLSDashDot"), NULL("esriSLSNull");

    final String json;

    Style(String json) {
      this.json = json;
    }
  }

  /** A swatch of a line is this many points long. */
  private static final float SWATCH_LENGTH = 20;

  /**
   * Fixed once built in this stub, unlike the runtime class, whose setStyle, setColor and setWidth
   * change them.
   */
  private final Style style;
  private final int color;
  private final float width;

  /** color: Android ARGB; width in points. */
  public SimpleLineSymbol(Style style, int color, float width) {
    this.style = style;
    this.color = color;
    this.width = width;
  }

  static SimpleLineSymbol read(JsonObject json) {
    // A "style" name this enum does not hold, such as esriSLSDashDotDot, reads as SOLID in this
    // stub; the runtime's Style has more patterns, DASH_DOT_DOT among them.
    Style style = Style.SOLID;
    for (Style each : Style.values()) {
      if (json.has("style") && each.json.equals(json.get("style").getAsString())) {
        style = each;
      }
    }
    return new SimpleLineSymbol(style, color(json.get("color")), number(json, "width", 1));
  }

  @Override
  JsonObject json() {
    JsonObject json = new JsonObject();
    json.addProperty("type", "esriSLS");
    json.addProperty("style", style.json);
    json.add("color", colorJson(color));
    json.addProperty("width", width);
    return json;
  }

  Paint paint(float scale) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(style == Style.NULL ? 0 : color);
    paint.setStrokeWidth(Math.max(1, width * scale));
    float unit = Math.max(1, width * scale);
    if (style == Style.DASH) {
      paint.setPathEffect(new DashPathEffect(new float[] {4 * unit, 3 * unit}, 0));
    } else if (style == Style.DOT) {
      paint.setPathEffect(new DashPathEffect(new float[] {unit, 2 * unit}, 0));
    } else if (style == Style.DASH_DOT) {
      paint.setPathEffect(new DashPathEffect(new float[] {4 * unit, 2 * unit, unit, 2 * unit}, 0));
    }
    return paint;
  }

  @Override
  float width() {
    return SWATCH_LENGTH;
  }

  @Override
  float height() {
    return Math.max(width, 1);
  }

  @Override
  void draw(Canvas canvas, float x, float y, float scale) {
    float half = SWATCH_LENGTH * scale / 2;
    canvas.drawLine(x - half, y, x + half, y, paint(scale));
  }
}
