// Stand-in for the map runtime's symbology.SimpleMarkerSymbol: a plain marker shape in one colour,
// JSON type "esriSMS".
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import com.google.gson.JsonObject;

public final class SimpleMarkerSymbol extends Symbol {

  /** The marker's shape, with its JSON name. */
  public enum Style {
    CIRCLE("esriSMSCircle"), SQUARE("esriSMSSquare"), DIAMOND("esriSMSDiamond"), TRIANGLE("esriSMSTriangle"),
    CROSS("esriSMSCross"), X("esriSMSX");

    final String json;

    Style(String json) {
      this.json = json;
    }
  }

  /**
   * Fixed once built in this stub, unlike the runtime class, whose setStyle, setColor and setSize
   * change them.
   */
  private final Style style;
  private final int color;
  private final float size;
  /**
   * Only read() sets this in this stub; the runtime class also has getOutline and setOutline,
   * which this stub lacks.
   */
  private SimpleLineSymbol outline;

  /** color: Android ARGB; size in points. */
  public SimpleMarkerSymbol(Style style, int color, float size) {
    this.style = style;
    this.color = color;
    this.size = size;
  }

  public float getSize() {
    return size;
  }

  static SimpleMarkerSymbol read(JsonObject json) {
    Style style = Style.CIRCLE;
    for (Style each : Style.values()) {
      if (json.has("style") && each.json.equals(json.get("style").getAsString())) {
        style = each;
      }
    }
    SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(style, color(json.get("color")), number(json, "size", 8));
    if (json.has("outline") && json.get("outline").isJsonObject()) {
      symbol.outline = SimpleLineSymbol.read(json.getAsJsonObject("outline"));
    }
    return symbol;
  }

  @Override
  JsonObject json() {
    JsonObject json = new JsonObject();
    json.addProperty("type", "esriSMS");
    json.addProperty("style", style.json);
    json.add("color", colorJson(color));
    json.addProperty("size", size);
    if (outline != null) {
      json.add("outline", outline.json());
    }
    return json;
  }

  @Override
  float width() {
    return size;
  }

  @Override
  float height() {
    return size;
  }

  @Override
  void draw(Canvas canvas, float x, float y, float scale) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    float r = size * scale / 2;
    Path path = new Path();
    switch (style) {
      case CIRCLE:
        path.addCircle(x, y, r, Path.Direction.CW);
        break;
      case SQUARE:
        path.addRect(x - r, y - r, x + r, y + r, Path.Direction.CW);
        break;
      case DIAMOND:
        polygon(path, x, y - r, x + r, y, x, y + r, x - r, y);
        break;
      case TRIANGLE:
        polygon(path, x, y - r, x + r, y + r, x - r, y + r);
        break;
      default:
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, r / 3));
        if (style == Style.CROSS) {
          canvas.drawLine(x - r, y, x + r, y, paint);
          canvas.drawLine(x, y - r, x, y + r, paint);
        } else {
          canvas.drawLine(x - r, y - r, x + r, y + r, paint);
          canvas.drawLine(x - r, y + r, x + r, y - r, paint);
        }
        return;
    }
    canvas.drawPath(path, paint);
    if (outline != null) {
      Paint stroke = outline.paint(scale);
      canvas.drawPath(path, stroke);
    }
  }

  private static void polygon(Path path, float... xy) {
    path.moveTo(xy[0], xy[1]);
    for (int i = 2; i < xy.length; i += 2) {
      path.lineTo(xy[i], xy[i + 1]);
    }
    path.close();
  }
}
