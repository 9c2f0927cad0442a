// Stand-in for the map runtime's location.LocationDataSource: a source of device locations and
// headings that a subclass feeds (onStart/onStop, updateLocation/updateHeading).
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.geometry.Point;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * startAsync() calls onStart(); the source has started once the subclass calls
 * onStartCompleted(null) (the returned future ends then, failed if an error is passed). stop()
 * calls onStop() and the source is stopped at once. Locations and headings the subclass passes to
 * updateLocation/updateHeading go to the listeners on the calling thread.
 */
public abstract class LocationDataSource {
  private final List<LocationChangedListener> locationListeners = new CopyOnWriteArrayList<>();
  private final List<HeadingChangedListener> headingListeners = new CopyOnWriteArrayList<>();
  private volatile boolean started;
  private volatile Throwable startError;
  private StandInFuture<Void> startFuture;

  protected LocationDataSource() {
  }

  /** Starts the source (once; a started or starting source hands back the same future). */
  public synchronized ListenableFuture<Void> startAsync() {
    if (startFuture != null) {
      return startFuture;
    }
    startError = null;
    startFuture = new StandInFuture<>(() -> {
      Throwable error = startError;
      if (error instanceof Exception) {
        throw (Exception) error;
      } else if (error != null) {
        throw new IllegalStateException(error);
      }
      return null;
    });
    onStart();
    return startFuture;
  }

  public synchronized void stop() {
    if (startFuture == null) {
      return;
    }
    onStop();
    startFuture.cancel(false);
    startFuture = null;
    started = false;
  }

  public boolean isStarted() {
    return started;
  }

  /** The subclass's start work; it calls onStartCompleted when done. */
  protected abstract void onStart();

  protected abstract void onStop();

  /** Ends the start: null = started, an error = failed to start. */
  protected void onStartCompleted(Throwable error) {
    StandInFuture<Void> future;
    synchronized (this) {
      future = startFuture;
      if (future == null || future.isDone()) {
        return;
      }
      startError = error;
      started = error == null;
      if (error != null) {
        startFuture = null;
      }
    }
    future.run();
  }

  protected void updateLocation(Location location) {
    LocationChangedEvent event = new LocationChangedEvent(this, location);
    for (LocationChangedListener listener : locationListeners) {
      listener.locationChanged(event);
    }
  }

  /** heading: degrees clockwise from north. */
  protected void updateHeading(double heading) {
    HeadingChangedEvent event = new HeadingChangedEvent(this, heading);
    for (HeadingChangedListener listener : headingListeners) {
      listener.headingChanged(event);
    }
  }

  public void addLocationChangedListener(LocationChangedListener listener) {
    locationListeners.add(listener);
  }

  public boolean removeLocationChangedListener(LocationChangedListener listener) {
    return locationListeners.remove(listener);
  }

  public void addHeadingChangedListener(HeadingChangedListener listener) {
    headingListeners.add(listener);
  }

  public boolean removeHeadingChangedListener(HeadingChangedListener listener) {
    return headingListeners.remove(listener);
  }

  /** One fix: position with its accuracies (metres), speed (m/s), course (degrees) and time. */
  public static class Location {
    private final Point position;
    private final double horizontalAccuracy;
    private final double verticalAccuracy;
    private final double velocity;
    private final double course;
    private final boolean lastKnown;
    private final Calendar timeStamp;

    /** A fix known only by its position, taken now. */
    public Location(Point position) {
      this(position, Double.NaN, Double.NaN, Double.NaN, Double.NaN, false, Calendar.getInstance());
    }

    public Location(Point position, double horizontalAccuracy, double verticalAccuracy, double velocity,
        double course, boolean lastKnown, Calendar timeStamp) {
      this.position = position;
      this.horizontalAccuracy = horizontalAccuracy;
      this.verticalAccuracy = verticalAccuracy;
      this.velocity = velocity;
      this.course = course;
      this.lastKnown = lastKnown;
      this.timeStamp = timeStamp;
    }

    public Point getPosition() {
      return position;
    }

    public double getHorizontalAccuracy() {
      return horizontalAccuracy;
    }

    public double getVerticalAccuracy() {
      return verticalAccuracy;
    }

    public double getVelocity() {
      return velocity;
    }

    public double getCourse() {
      return course;
    }

    public boolean isLastKnown() {
      return lastKnown;
    }

    public Calendar getTimeStamp() {
      return timeStamp;
    }
  }

  public static final class LocationChangedEvent {
    private final LocationDataSource source;
    private final Location location;

    LocationChangedEvent(LocationDataSource source, Location location) {
      this.source = source;
      this.location = location;
    }

    public LocationDataSource getSource() {
      return source;
    }

    public Location getLocation() {
      return location;
    }
  }

  public interface LocationChangedListener {
    void locationChanged(LocationChangedEvent event);
  }

  public static final class HeadingChangedEvent {
    private final LocationDataSource source;
    private final double heading;

    HeadingChangedEvent(LocationDataSource source, double heading) {
      this.source = source;
      this.heading = heading;
    }

    public LocationDataSource getSource() {
      return source;
    }

    public double getHeading() {
      return heading;
    }
  }

  public interface HeadingChangedListener {
    void headingChanged(HeadingChangedEvent event);
  }
}
