// Stand-in for the map runtime's symbology.PictureMarkerSymbol: a marker drawn from an image, JSON type
// "esriPMS" with the image as base64 "imageData".
package com.esri.arcgisruntime.symbology;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

/** Width and height start as the image's size in pixels, taken as points. */
public final class PictureMarkerSymbol extends Symbol {
  private final Bitmap image;
  private float width;
  private float height;
  private float offsetX;
  private float offsetY;

  private PictureMarkerSymbol(Bitmap image) {
    this.image = image;
    this.width = image.getWidth();
    this.height = image.getHeight();
  }

  /** A symbol showing the drawable's bitmap. */
  public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable drawable) {
    return StandInFuture.run(() -> new PictureMarkerSymbol(drawable.getBitmap()));
  }

  public float getWidth() {
    return width;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public float getHeight() {
    return height;
  }

  public void setHeight(float height) {
    this.height = height;
  }

  /** How far up from the point the image's centre is drawn, in points. */
  public float getOffsetY() {
    return offsetY;
  }

  public void setOffsetY(float offsetY) {
    this.offsetY = offsetY;
  }

  static PictureMarkerSymbol read(JsonObject json) {
    byte[] data = Base64.getDecoder().decode(json.has("imageData") ? json.get("imageData").getAsString() : "");
    Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (image == null) {
      throw new IllegalArgumentException("The picture marker symbol's imageData is not an image.");
    }
    PictureMarkerSymbol symbol = new PictureMarkerSymbol(image);
    symbol.width = number(json, "width", symbol.width);
    symbol.height = number(json, "height", symbol.height);
    symbol.offsetX = number(json, "xoffset", 0);
    symbol.offsetY = number(json, "yoffset", 0);
    return symbol;
  }

  @Override
  JsonObject json() {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.PNG, 100, png);
    JsonObject json = new JsonObject();
    json.addProperty("type", "esriPMS");
    json.addProperty("imageData", Base64.getEncoder().encodeToString(png.toByteArray()));
    json.addProperty("contentType", "image/png");
    json.addProperty("width", width);
    json.addProperty("height", height);
    json.addProperty("xoffset", offsetX);
    json.addProperty("yoffset", offsetY);
    return json;
  }

  @Override
  float width() {
    return width;
  }

  @Override
  float height() {
    return height;
  }

  @Override
  void draw(Canvas canvas, float x, float y, float scale) {
    // a swatch shows the image itself; the offsets only place it against a point on the map
    float w = width * scale / 2;
    float h = height * scale / 2;
    canvas.drawBitmap(image, null, new RectF(x - w, y - h, x + w, y + h), null);
  }
}
