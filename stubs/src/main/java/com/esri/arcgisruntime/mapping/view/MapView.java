// Stand-in for the map runtime's mapping.view.MapView (a renderer stand-in that draws plainly): a plain
// Android View keeping a map, a viewpoint (centre, scale, rotation), graphics overlays and a location
// display; it maps screen points to map points and back and finds what lies near a tapped point.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The viewpoint is kept in the map's spatial reference (Web Mercator without a map). A scale of
 * 1:s shows s inches of ground per inch of screen, a screen inch being 96 dp: one dp covers
 * s * 0.0254 / 96 metres (degrees at the equator for a geographic reference). Rotation is in
 * degrees counter-clockwise. The centre sits in the middle of the area left by the view insets
 * (dp). Viewpoint changes, animated or not, are applied at once; one fitting an area waits for the
 * view to have a size.
 */
public class MapView extends View {
  private static final double METRES_PER_DEGREE = Math.PI * 6378137 / 180;

  private ArcGISMap map;
  private Point center;
  private double scale = Double.NaN;
  private double rotation;
  /** An area to fit once the view has a size, with its padding (dp). */
  private Geometry pendingArea;
  private double pendingPadding;
  private double insetLeft, insetTop, insetRight, insetBottom;
  private final List<GraphicsOverlay> graphicsOverlays = new NotifyingList<>(this::overlaysChanged);
  private final LocationDisplay locationDisplay = new LocationDisplay(this);
  private final List<MapScaleChangedListener> scaleListeners = new CopyOnWriteArrayList<>();
  private final List<MapRotationChangedListener> rotationListeners = new CopyOnWriteArrayList<>();
  private View.OnTouchListener onTouchListener;
  private boolean attributionTextVisible = true;
  private boolean paused;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Map<Symbol, Bitmap> markers = Collections.synchronizedMap(new WeakHashMap<>());

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnTouchListener(new DefaultMapViewOnTouchListener(context, this));
  }

  public ArcGISMap getMap() {
    return map;
  }

  /** Loads the map and shows its initial viewpoint, if the web map has one. */
  public void setMap(ArcGISMap map) {
    this.map = map;
    if (map != null) {
      map.loadAsync();
      if (map.getInitialViewpoint() != null) {
        setViewpoint(map.getInitialViewpoint());
      }
    }
    postInvalidate();
  }

  /** The map's spatial reference; null without a (loaded) map. */
  public SpatialReference getSpatialReference() {
    return map == null ? null : map.getSpatialReference();
  }

  private SpatialReference reference() {
    SpatialReference sr = getSpatialReference();
    return sr == null ? SpatialReferences.getWebMercator() : sr;
  }

  public List<GraphicsOverlay> getGraphicsOverlays() {
    return graphicsOverlays;
  }

  private void overlaysChanged() {
    for (GraphicsOverlay overlay : graphicsOverlays) {
      overlay.shownIn(this);
    }
    postInvalidate();
  }

  public LocationDisplay getLocationDisplay() {
    return locationDisplay;
  }

  // ---- viewpoint

  public double getMapScale() {
    return scale;
  }

  public double getMapRotation() {
    return rotation;
  }

  public void setViewpoint(Viewpoint viewpoint) {
    Geometry target = viewpoint.getTargetGeometry();
    if (target == null || target.isEmpty()) {
      return;
    }
    if (Double.isNaN(viewpoint.getTargetScale())) {
      fit(target, 0);
    } else {
      Point at = target instanceof Point ? (Point) target : target.getExtent().getCenter();
      show(inReference(at), viewpoint.getTargetScale(), viewpoint.getRotation());
    }
  }

  /** True once shown; false when the view waits for a size before fitting an area. */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
    return StandInFuture.run(() -> {
      setViewpoint(viewpoint);
      return pendingArea == null;
    });
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
    return setViewpointAsync(viewpoint);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds,
      AnimationCurve curve) {
    return setViewpointAsync(viewpoint);
  }

  /** Fits the geometry's extent in the view, keeping padding (dp) free on every side. */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
    return StandInFuture.run(() -> {
      fit(geometry, padding);
      return pendingArea == null;
    });
  }

  public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
    return StandInFuture.run(() -> {
      if (center != null) {
        show(center, scale, rotation);
      }
      return center != null;
    });
  }

  public ListenableFuture<Boolean> setViewpointRotationAsync(double rotation) {
    return StandInFuture.run(() -> {
      if (center != null) {
        show(center, scale, rotation);
      }
      return center != null;
    });
  }

  /** Null until the view shows something (with a size, for the bounding geometry). */
  public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
    if (type == Viewpoint.Type.CENTER_AND_SCALE) {
      return center == null ? null : new Viewpoint(center, scale, rotation);
    }
    Polygon area = getVisibleArea();
    return area == null ? null : new Viewpoint(area.getExtent());
  }

  /** The ground the view shows, corner to corner; null until it shows something. */
  public Polygon getVisibleArea() {
    int w = getWidth(), h = getHeight();
    if (center == null || w == 0 || h == 0) {
      return null;
    }
    return new Polygon(new PointCollection(Arrays.asList(toMap(0, 0), toMap(w, 0), toMap(w, h), toMap(0, h))));
  }

  public Point screenToLocation(android.graphics.Point screenPoint) {
    return center == null || getWidth() == 0 ? null : toMap(screenPoint.x, screenPoint.y);
  }

  /** Insets in dp: the viewpoint is centred in (and areas are fitted to) what they leave free. */
  public void setViewInsets(double left, double top, double right, double bottom) {
    insetLeft = left;
    insetTop = top;
    insetRight = right;
    insetBottom = bottom;
    postInvalidate();
  }

  public double getViewInsetLeft() {
    return insetLeft;
  }

  public double getViewInsetTop() {
    return insetTop;
  }

  public double getViewInsetRight() {
    return insetRight;
  }

  public double getViewInsetBottom() {
    return insetBottom;
  }

  public void addMapScaleChangedListener(MapScaleChangedListener listener) {
    scaleListeners.add(listener);
  }

  public boolean removeMapScaleChangedListener(MapScaleChangedListener listener) {
    return scaleListeners.remove(listener);
  }

  public void addMapRotationChangedListener(MapRotationChangedListener listener) {
    rotationListeners.add(listener);
  }

  public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
    return rotationListeners.remove(listener);
  }

  /** Shows centre (in the view's reference), scale and rotation, telling listeners what changed. */
  void show(Point newCenter, double newScale, double newRotation) {
    double oldScale = scale, oldRotation = rotation;
    center = newCenter;
    scale = newScale;
    rotation = ((newRotation % 360) + 360) % 360;
    postInvalidate();
    if (Double.compare(oldScale, scale) != 0) {
      for (MapScaleChangedListener listener : scaleListeners) {
        listener.mapScaleChanged(new MapScaleChangedEvent(this));
      }
    }
    if (Double.compare(oldRotation, rotation) != 0) {
      for (MapRotationChangedListener listener : rotationListeners) {
        listener.mapRotationChanged(new MapRotationChangedEvent(this));
      }
    }
  }

  private void fit(Geometry geometry, double padding) {
    if (geometry == null || geometry.isEmpty()) {
      return;
    }
    if (getWidth() == 0 || getHeight() == 0) {
      pendingArea = geometry;
      pendingPadding = padding;
      return;
    }
    pendingArea = null;
    Envelope extent = inReference(geometry).getExtent();
    double density = getResources().getDisplayMetrics().density;
    double freeWidth = Math.max(1, getWidth() / density - insetLeft - insetRight - 2 * padding);
    double freeHeight = Math.max(1, getHeight() / density - insetTop - insetBottom - 2 * padding);
    double unitsPerDp = Math.max(extent.getWidth() / freeWidth, extent.getHeight() / freeHeight);
    // a point (or a line along an axis) keeps the scale shown now
    double fitted = unitsPerDp > 0 ? unitsPerDp / unitsPerMetre() * 96 / 0.0254 : scale;
    show(extent.getCenter(), fitted, rotation);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (pendingArea != null) {
      fit(pendingArea, pendingPadding);
    }
  }

  private Geometry inReference(Geometry geometry) {
    SpatialReference sr = reference();
    return geometry.getSpatialReference() == null || sr.equals(geometry.getSpatialReference())
        ? geometry : GeometryEngine.project(geometry, sr);
  }

  private Point inReference(Point point) {
    Geometry g = inReference((Geometry) point);
    return new Point(((Point) g).getX(), ((Point) g).getY(), reference());
  }

  private double unitsPerMetre() {
    return reference().isGeographic() ? 1 / METRES_PER_DEGREE : 1;
  }

  /** Map units one screen pixel covers at the current scale. */
  double unitsPerPixel() {
    return scale * 0.0254 / 96 * unitsPerMetre() / getResources().getDisplayMetrics().density;
  }

  private double[] screenCenter() {
    float density = getResources().getDisplayMetrics().density;
    return new double[] {(insetLeft * density + getWidth() - insetRight * density) / 2,
        (insetTop * density + getHeight() - insetBottom * density) / 2};
  }

  /** The map point under a screen point (pixels, y down). */
  Point toMap(double sx, double sy) {
    double[] c = screenCenter();
    double r = unitsPerPixel(), angle = Math.toRadians(rotation);
    double dx = (sx - c[0]) * r, dy = (c[1] - sy) * r;
    return new Point(center.getX() + dx * Math.cos(angle) + dy * Math.sin(angle),
        center.getY() - dx * Math.sin(angle) + dy * Math.cos(angle), reference());
  }

  /** The screen point (pixels) of a map point in the view's reference. */
  private float[] toScreen(double mx, double my) {
    double[] c = screenCenter();
    double r = unitsPerPixel(), angle = Math.toRadians(rotation);
    double x = mx - center.getX(), y = my - center.getY();
    double dx = x * Math.cos(angle) - y * Math.sin(angle), dy = x * Math.sin(angle) + y * Math.cos(angle);
    return new float[] {(float) (c[0] + dx / r), (float) (c[1] - dy / r)};
  }

  /** Moves the content by (dx, dy) pixels, as a finger drags it. */
  void panBy(float dx, float dy) {
    if (center != null) {
      double[] c = screenCenter();
      show(toMap(c[0] - dx, c[1] - dy), scale, rotation);
    }
  }

  /** Zooms in by factor (below 1: out), keeping the map point under (x, y) in place. */
  void zoomBy(double factor, float x, float y) {
    if (center != null) {
      Point focus = toMap(x, y);
      show(new Point(focus.getX() + (center.getX() - focus.getX()) / factor,
          focus.getY() + (center.getY() - focus.getY()) / factor, reference()), scale / factor, rotation);
    }
  }

  // ---- identify

  /**
   * The features of the layer (or of its sublayers) within tolerance dp of the screen point,
   * nearest first, at most maxResults (-1: all). Hidden layers, layers out of their scale range
   * and layers not loaded find nothing; a failed search is the result's error.
   */
  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, android.graphics.Point screenPoint,
      double tolerance, boolean returnPopupsOnly, int maximumResults) {
    return StandInFuture.run(() -> identify(layer, toMap(screenPoint.x, screenPoint.y),
        tolerance * getResources().getDisplayMetrics().density * unitsPerPixel(), maximumResults));
  }

  private IdentifyLayerResult identify(LayerContent content, Point at, double distance, int max) {
    List<GeoElement> found = new ArrayList<>();
    List<IdentifyLayerResult> sublayers = new ArrayList<>();
    if (content.isVisible() && content.isVisibleAtScale(scale)) {
      if (content instanceof FeatureLayer) {
        try {
          for (Feature feature : features((FeatureLayer) content, GeometryEngine.buffer(at, distance).getExtent())) {
            if (GeometryEngine.distanceBetween(inReference(feature.getGeometry()), at) <= distance) {
              found.add(feature);
            }
          }
        } catch (ArcGISRuntimeException e) {
          return new IdentifyLayerResult(content, found, sublayers, e);
        }
        found.sort((a, b) -> Double.compare(GeometryEngine.distanceBetween(inReference(a.getGeometry()), at),
            GeometryEngine.distanceBetween(inReference(b.getGeometry()), at)));
      }
      for (LayerContent child : content.getSubLayerContents()) {
        IdentifyLayerResult result = identify(child, at, distance, max);
        if (!result.getElements().isEmpty() || !result.getSublayerResults().isEmpty() || result.getError() != null) {
          sublayers.add(result);
        }
      }
    }
    return new IdentifyLayerResult(content, max >= 0 && found.size() > max ? found.subList(0, max) : found,
        sublayers, null);
  }

  /** The overlay's graphics within tolerance dp of the screen point, topmost first. */
  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
    return StandInFuture.run(() -> {
      Point at = toMap(screenPoint.x, screenPoint.y);
      double distance = tolerance * getResources().getDisplayMetrics().density * unitsPerPixel();
      List<Graphic> found = new ArrayList<>();
      List<Graphic> graphics = new ArrayList<>(graphicsOverlay.getGraphics());
      Collections.reverse(graphics);
      for (Graphic graphic : graphics) {
        if (graphic.getGeometry() != null && (maximumResults < 0 || found.size() < maximumResults)
            && GeometryEngine.distanceBetween(inReference(graphic.getGeometry()), at) <= distance) {
          found.add(graphic);
        }
      }
      return new IdentifyGraphicsOverlayResult(graphicsOverlay, found, null);
    });
  }

  /**
   * The layer's features (as its definition expression chooses them) meeting the area. The view
   * loads a layer of its map that nothing loaded yet the first time it draws or searches it.
   */
  private List<Feature> features(FeatureLayer layer, Envelope area) {
    if (layer.getLoadStatus() == LoadStatus.NOT_LOADED) {
      layer.loadAsync();
    }
    if (layer.getLoadStatus() != LoadStatus.LOADED || !layer.getFeatureTable().hasGeometry()) {
      return Collections.emptyList();
    }
    QueryParameters query = new QueryParameters();
    String expression = layer.getDefinitionExpression();
    query.setWhereClause(expression == null || expression.isEmpty() ? "1=1" : expression);
    query.setGeometry(area);
    List<Feature> features = new ArrayList<>();
    try {
      for (Feature feature : layer.getFeatureTable().queryFeaturesAsync(query).get()) {
        if (feature.getGeometry() != null) {
          features.add(feature);
        }
      }
    } catch (ExecutionException e) {
      throw e.getCause() instanceof ArcGISRuntimeException ? (ArcGISRuntimeException) e.getCause()
          : new ArcGISRuntimeException(1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
              "Query failed.", String.valueOf(e.getCause()), e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return features;
  }

  // ---- touch, life cycle

  public View.OnTouchListener getOnTouchListener() {
    return onTouchListener;
  }

  @Override
  public void setOnTouchListener(View.OnTouchListener listener) {
    onTouchListener = listener;
    super.setOnTouchListener(listener);
  }

  public boolean isAttributionTextVisible() {
    return attributionTextVisible;
  }

  /** The stand-in draws no basemap, so no attribution: the flag is only kept. */
  public void setAttributionTextVisible(boolean visible) {
    attributionTextVisible = visible;
  }

  /** Drawing (and the location display) stop until resume(). */
  public void pause() {
    paused = true;
    locationDisplay.pause();
  }

  public void resume() {
    paused = false;
    locationDisplay.resume();
    postInvalidate();
  }

  /** Lets go of the map, overlays, listeners and the location source. */
  public void dispose() {
    locationDisplay.stop();
    scaleListeners.clear();
    rotationListeners.clear();
    graphicsOverlays.clear();
    map = null;
  }

  // ---- drawing: background, features of visible feature layers, graphics, the location

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(Color.rgb(238, 236, 230));
    Polygon visible = getVisibleArea();
    if (paused || visible == null) {
      return;
    }
    if (map != null) {
      for (Layer layer : map.getOperationalLayers()) {
        drawLayer(canvas, layer, visible.getExtent());
      }
    }
    for (GraphicsOverlay overlay : graphicsOverlays) {
      for (Graphic graphic : overlay.getGraphics()) {
        drawShape(canvas, graphic.getGeometry(), graphic.getSymbol(), graphic.isSelected());
      }
    }
    LocationDataSource.Location location = locationDisplay.getLocation();
    Point at = locationDisplay.getMapLocation();
    if (at != null) {
      float[] xy = toScreen(at.getX(), at.getY());
      float density = getResources().getDisplayMetrics().density;
      if (locationDisplay.getShowAccuracy() && location.getHorizontalAccuracy() > 0) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(50, 30, 120, 230));
        canvas.drawCircle(xy[0], xy[1],
            (float) (location.getHorizontalAccuracy() * unitsPerMetre() / unitsPerPixel()), paint);
      }
      paint.setColor(Color.WHITE);
      canvas.drawCircle(xy[0], xy[1], 8 * density, paint);
      paint.setColor(Color.rgb(30, 120, 230));
      canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
    }
  }

  private void drawLayer(Canvas canvas, Layer layer, Envelope visible) {
    if (!layer.isVisible() || !layer.isVisibleAtScale(scale)) {
      return;
    }
    if (layer instanceof GroupLayer) {
      for (Layer child : ((GroupLayer) layer).getLayers()) {
        drawLayer(canvas, child, visible);
      }
    } else if (layer instanceof FeatureLayer) {
      FeatureLayer featureLayer = (FeatureLayer) layer;
      Renderer renderer = featureLayer.getRenderer();
      List<Feature> selected = featureLayer.getSelectedFeatures();
      try {
        for (Feature feature : features(featureLayer, visible)) {
          drawShape(canvas, feature.getGeometry(), renderer == null ? null : renderer.getSymbol(feature),
              selected.contains(feature));
        }
      } catch (ArcGISRuntimeException e) {
        // a layer that cannot be read is left out of the drawing
      }
    }
  }

  private void drawShape(Canvas canvas, Geometry geometry, Symbol symbol, boolean selected) {
    if (geometry == null || geometry.isEmpty()) {
      return;
    }
    Geometry shape = inReference(geometry);
    float density = getResources().getDisplayMetrics().density;
    if (shape instanceof Point) {
      float[] xy = toScreen(((Point) shape).getX(), ((Point) shape).getY());
      Bitmap marker = symbol == null ? null : markers.computeIfAbsent(symbol, s -> swatch(s, density));
      if (marker != null) {
        canvas.drawBitmap(marker, xy[0] - marker.getWidth() / 2f, xy[1] - marker.getHeight() / 2f, null);
      } else {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(xy[0], xy[1], 5 * density, paint);
      }
      if (selected) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.CYAN);
        canvas.drawCircle(xy[0], xy[1], 12 * density, paint);
      }
      return;
    }
    Path path = new Path();
    boolean area = false;
    try {
      JSONObject json = new JSONObject(shape.toJson());
      area = json.has("rings");
      JSONArray parts = area ? json.getJSONArray("rings") : json.optJSONArray("paths");
      for (int i = 0; parts != null && i < parts.length(); i++) {
        JSONArray part = parts.getJSONArray(i);
        for (int j = 0; j < part.length(); j++) {
          float[] xy = toScreen(part.getJSONArray(j).getDouble(0), part.getJSONArray(j).getDouble(1));
          if (j == 0) {
            path.moveTo(xy[0], xy[1]);
          } else {
            path.lineTo(xy[0], xy[1]);
          }
        }
        if (area) {
          path.close();
        }
      }
    } catch (Exception e) {
      return;
    }
    int color = colorOf(symbol);
    if (area) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color)));
      canvas.drawPath(path, paint);
    }
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth((selected ? 4 : 2) * density);
    paint.setColor(selected ? Color.CYAN : color);
    canvas.drawPath(path, paint);
  }

  private static Bitmap swatch(Symbol symbol, float density) {
    try {
      return symbol.createSwatchAsync(Color.TRANSPARENT, density).get();
    } catch (Exception e) {
      return null;
    }
  }

  /** The symbol's JSON "color" ([r, g, b, a]); grey without one. */
  private static int colorOf(Symbol symbol) {
    try {
      JSONArray rgba = new JSONObject(symbol.toJson()).getJSONArray("color");
      return Color.argb(rgba.optInt(3, 255), rgba.getInt(0), rgba.getInt(1), rgba.getInt(2));
    } catch (Exception e) {
      return Color.GRAY;
    }
  }
}
