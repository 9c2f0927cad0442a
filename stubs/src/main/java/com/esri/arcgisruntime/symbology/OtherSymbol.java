// Stand-in helper (no map-runtime type of this name): a symbol of a kind the stand-in has no class for
// (fill, text, ...), kept as its JSON and drawn as a square in its "color".
package com.esri.arcgisruntime.symbology;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.google.gson.JsonObject;

final class OtherSymbol extends Symbol {
  private final JsonObject json;
  private final int color;

  OtherSymbol(JsonObject json) {
    this.json = json.deepCopy();
    this.color = color(json.get("color"));
  }

  @Override
  JsonObject json() {
    return json.deepCopy();
  }

  @Override
  float width() {
    return number(json, "size", 16);
  }

  @Override
  float height() {
    return width();
  }

  @Override
  void draw(Canvas canvas, float x, float y, float scale) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    float half = width() * scale / 2;
    canvas.drawRect(x - half, y - half, x + half, y + half, paint);
  }
}
