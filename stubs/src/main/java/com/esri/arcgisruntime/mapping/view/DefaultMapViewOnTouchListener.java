// Stand-in for the map runtime's mapping.view.DefaultMapViewOnTouchListener: the map view's touch
// handling (drag to pan, pinch or double tap to zoom, two-finger turn to rotate), with one method
// per gesture for an app to override.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
  private final MapView mapView;
  private final GestureDetector gestures;
  private final ScaleGestureDetector pinches;
  /** Angle (degrees) of the line between two fingers at the last move; NaN without two fingers. */
  private double fingersAngle = Double.NaN;

  public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
    this.mapView = mapView;
    GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
      }

      /** Zooms in twice as close around the tapped point. */
      @Override
      public boolean onDoubleTap(MotionEvent e) {
        mapView.zoomBy(2, e.getX(), e.getY());
        return true;
      }

      /** Drags the map with the finger; the location display stops following the location. */
      @Override
      public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        mapView.getLocationDisplay().setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
        mapView.panBy(-distanceX, -distanceY);
        return true;
      }
    };
    gestures = new GestureDetector(context, listener);
    pinches = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        mapView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }
    });
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    pinches.onTouchEvent(event);
    if (event.getPointerCount() == 2 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
      double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
      if (!Double.isNaN(fingersAngle)) {
        // screen y grows downwards: a counter-clockwise turn of the fingers lowers the angle
        onRotate(event, ((fingersAngle - angle + 540) % 360) - 180);
      }
      fingersAngle = angle;
    } else if (event.getPointerCount() != 2) {
      fingersAngle = Double.NaN;
    }
    if (!pinches.isInProgress()) {
      gestures.onTouchEvent(event);
    }
    return true;
  }

  /** A tap that is not the first of a double tap; does nothing here. */
  public boolean onSingleTapConfirmed(MotionEvent event) {
    return false;
  }

  /** Turns the map by rotationAngle degrees (counter-clockwise). */
  public boolean onRotate(MotionEvent event, double rotationAngle) {
    mapView.setViewpointRotationAsync(mapView.getMapRotation() + rotationAngle);
    return true;
  }
}
