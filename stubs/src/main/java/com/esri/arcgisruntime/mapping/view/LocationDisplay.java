// Stand-in for the map runtime's mapping.view.LocationDisplay: shows a map view's device location
// from a location data source and, by its auto-pan mode, keeps the view on it.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.location.LocationDataSource;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * With an auto-pan mode other than OFF every location recentres the view; RECENTER keeps the
 * rotation, NAVIGATION turns the course up and COMPASS_NAVIGATION the heading. Turning auto-pan on
 * (or the first location while it is on) zooms in to initialZoomScale when the view is farther out;
 * 0 leaves the scale alone. Dragging the map turns auto-pan OFF.
 */
public final class LocationDisplay {

  public enum AutoPanMode { OFF, RECENTER, NAVIGATION, COMPASS_NAVIGATION }

  public interface AutoPanModeChangedListener {
    void onAutoPanModeChanged(AutoPanModeChangedEvent event);
  }

  public static final class AutoPanModeChangedEvent {
    private final LocationDisplay source;
    private final AutoPanMode autoPanMode;

    AutoPanModeChangedEvent(LocationDisplay source, AutoPanMode autoPanMode) {
      this.source = source;
      this.autoPanMode = autoPanMode;
    }

    public LocationDisplay getSource() {
      return source;
    }

    public AutoPanMode getAutoPanMode() {
      return autoPanMode;
    }
  }

  private final MapView mapView;
  private final List<AutoPanModeChangedListener> autoPanListeners = new CopyOnWriteArrayList<>();
  private final LocationDataSource.LocationChangedListener onLocation = event -> locationChanged(event.getLocation());
  private final LocationDataSource.HeadingChangedListener onHeading = event -> headingChanged(event.getHeading());
  private LocationDataSource locationDataSource;
  private volatile AutoPanMode autoPanMode = AutoPanMode.OFF;
  private volatile double initialZoomScale = 20000;
  private volatile boolean showAccuracy = true;
  private volatile boolean started;
  private volatile boolean paused;
  private volatile LocationDataSource.Location location;
  private volatile double heading = Double.NaN;

  LocationDisplay(MapView mapView) {
    this.mapView = mapView;
  }

  public LocationDataSource getLocationDataSource() {
    return locationDataSource;
  }

  /** A started display moves over to the new source. */
  public void setLocationDataSource(LocationDataSource source) {
    boolean wasStarted = started;
    stop();
    locationDataSource = source;
    if (wasStarted) {
      startAsync();
    }
  }

  public boolean getShowAccuracy() {
    return showAccuracy;
  }

  /** Whether the accuracy circle is drawn around the location. */
  public void setShowAccuracy(boolean showAccuracy) {
    this.showAccuracy = showAccuracy;
    mapView.postInvalidate();
  }

  /** Starts the data source and shows its locations; fails without a source. */
  public ListenableFuture<Void> startAsync() {
    if (locationDataSource == null) {
      throw new IllegalStateException("LocationDisplay has no location data source");
    }
    locationDataSource.addLocationChangedListener(onLocation);
    locationDataSource.addHeadingChangedListener(onHeading);
    started = true;
    return locationDataSource.startAsync();
  }

  public void stop() {
    if (locationDataSource != null && started) {
      locationDataSource.removeLocationChangedListener(onLocation);
      locationDataSource.removeHeadingChangedListener(onHeading);
      locationDataSource.stop();
    }
    started = false;
    location = null;
    mapView.postInvalidate();
  }

  void pause() {
    paused = true;
  }

  void resume() {
    paused = false;
  }

  /** The last location (null before one or once stopped). */
  LocationDataSource.Location getLocation() {
    return location;
  }

  /** The last location in the map view's reference. */
  Point getMapLocation() {
    LocationDataSource.Location at = location;
    if (at == null || at.getPosition() == null) {
      return null;
    }
    Point p = at.getPosition();
    return mapView.getSpatialReference() == null || p.getSpatialReference() == null
        || p.getSpatialReference().equals(mapView.getSpatialReference())
        ? p : (Point) GeometryEngine.project(p, mapView.getSpatialReference());
  }

  public AutoPanMode getAutoPanMode() {
    return autoPanMode;
  }

  public void setAutoPanMode(AutoPanMode mode) {
    AutoPanMode old = autoPanMode;
    if (old == mode) {
      return;
    }
    autoPanMode = mode;
    for (AutoPanModeChangedListener listener : autoPanListeners) {
      listener.onAutoPanModeChanged(new AutoPanModeChangedEvent(this, mode));
    }
    pan(old == AutoPanMode.OFF);
  }

  public double getInitialZoomScale() {
    return initialZoomScale;
  }

  public void setInitialZoomScale(double initialZoomScale) {
    this.initialZoomScale = initialZoomScale;
  }

  public void addAutoPanModeChangedListener(AutoPanModeChangedListener listener) {
    autoPanListeners.add(listener);
  }

  public boolean removeAutoPanModeChangedListener(AutoPanModeChangedListener listener) {
    return autoPanListeners.remove(listener);
  }

  private void locationChanged(LocationDataSource.Location newLocation) {
    boolean first = location == null;
    location = newLocation;
    mapView.postInvalidate();
    pan(first);
  }

  private void headingChanged(double newHeading) {
    heading = newHeading;
    if (autoPanMode == AutoPanMode.COMPASS_NAVIGATION) {
      pan(false);
    }
  }

  /** Puts the view on the location as the auto-pan mode says; zoom: zoom in to initialZoomScale. */
  private void pan(boolean zoom) {
    Point at = getMapLocation();
    AutoPanMode mode = autoPanMode;
    if (at == null || paused || mode == AutoPanMode.OFF) {
      return;
    }
    double scale = mapView.getMapScale();
    if (zoom && initialZoomScale > 0 && (Double.isNaN(scale) || scale > initialZoomScale)) {
      scale = initialZoomScale;
    }
    double rotation = mapView.getMapRotation();
    if (mode == AutoPanMode.NAVIGATION && !Double.isNaN(location.getCourse())) {
      rotation = location.getCourse();
    } else if (mode == AutoPanMode.COMPASS_NAVIGATION && !Double.isNaN(heading)) {
      rotation = heading;
    }
    mapView.show(at, scale, rotation);
  }
}
