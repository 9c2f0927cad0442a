// Stand-in for the map runtime's location.AndroidLocationDataSource: locations from Android's
// LocationManager (one provider) and headings from the device's rotation sensor, read while a
// location display it is told of navigates by compass (onAutoPanModeChanged).
package com.esri.arcgisruntime.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import java.util.Calendar;

public class AndroidLocationDataSource extends LocationDataSource {
  private final Context context;
  private final String provider;
  private final long minTime;
  private final float minDistance;
  private volatile boolean compass;
  private final LocationListener locationListener = fix -> updateLocation(toLocation(fix, false));
  private final SensorEventListener headingListener = new SensorEventListener() {
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
      SensorManager.getRotationMatrixFromVector(rotation, event.values);
      SensorManager.getOrientation(rotation, orientation);
      double azimuth = Math.toDegrees(orientation[0]);
      updateHeading(azimuth < 0 ? azimuth + 360 : azimuth);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  /**
   * provider: a LocationManager provider name ("gps", "network", "passive"); minTime (ms) and
   * minDistance (m) as LocationManager takes them.
   */
  public AndroidLocationDataSource(Context context, String provider, long minTime, float minDistance) {
    this.context = context;
    this.provider = provider;
    this.minTime = minTime;
    this.minDistance = minDistance;
  }

  @Override
  protected void onStart() {
    LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    android.location.Location last;
    try {
      locations.requestLocationUpdates(provider, minTime, minDistance, locationListener, Looper.getMainLooper());
      last = locations.getLastKnownLocation(provider);
    } catch (SecurityException | IllegalArgumentException e) {
      // no location permission, or no such provider
      onStartCompleted(e);
      return;
    }
    onStartCompleted(null);
    if (last != null) {
      updateLocation(toLocation(last, true));
    }
    readHeadings(compass);
  }

  /** Headings come from the rotation sensor only while the display's mode is COMPASS_NAVIGATION. */
  public void onAutoPanModeChanged(LocationDisplay.AutoPanModeChangedEvent event) {
    compass = event.getAutoPanMode() == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION;
    if (isStarted()) {
      readHeadings(compass);
    }
  }

  private void readHeadings(boolean on) {
    SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor rotation = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    if (rotation != null && on) {
      sensors.registerListener(headingListener, rotation, SensorManager.SENSOR_DELAY_UI);
    } else if (sensors != null) {
      sensors.unregisterListener(headingListener);
    }
  }

  @Override
  protected void onStop() {
    ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    readHeadings(false);
  }

  /** Android fixes are WGS84 longitude/latitude; what the fix lacks is NaN. */
  private static Location toLocation(android.location.Location fix, boolean lastKnown) {
    Calendar time = Calendar.getInstance();
    time.setTimeInMillis(fix.getTime());
    return new Location(new Point(fix.getLongitude(), fix.getLatitude(), SpatialReferences.getWgs84()),
        fix.hasAccuracy() ? fix.getAccuracy() : Double.NaN,
        fix.hasVerticalAccuracy() ? fix.getVerticalAccuracyMeters() : Double.NaN,
        fix.hasSpeed() ? fix.getSpeed() : Double.NaN,
        fix.hasBearing() ? fix.getBearing() : Double.NaN,
        lastKnown, time);
  }
}
