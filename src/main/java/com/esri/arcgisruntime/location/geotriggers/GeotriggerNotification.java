package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.a.r.i;
import com.esri.arcgisruntime.a.r.j;
import com.esri.arcgisruntime.a.r.r;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreGeotriggerNotification;
import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Represents a geotrigger notification.
 */
public final class GeotriggerNotification {
  /**
   * Each field loads from the native notification on its first getter call and is reused after
   * that. A null result is fetched again on the next call.
   */
  private GeoElement mFenceGeoElement;
  private Geometry mFenceGeometry;
  private Geotrigger mGeotrigger;
  private Geometry mInputGeometry;

  private final CoreGeotriggerNotification mCoreGeotriggerNotification;

  /**
   * Holds the native notification for the wrapper's whole life. Geotrigger leaves it open when
   * listeners exist, so the lazy getters still have data.
   */
  private GeotriggerNotification(CoreGeotriggerNotification coreGeotriggerNotification) {
    mCoreGeotriggerNotification = coreGeotriggerNotification;
  }

  public static GeotriggerNotification createFromInternal(CoreGeotriggerNotification coreGeotriggerNotification) {
    return (coreGeotriggerNotification == null) ? null : new GeotriggerNotification(coreGeotriggerNotification);
  }

  /**
   * Returns the fence {@link GeoElement}, if the fence is a geo element.
   *
   * @return The fence geo element.
   */
  public GeoElement getFenceGeoElement() {
    if (mFenceGeoElement == null) {
      // The cast requires the converted element to be a GeoElement.
      mFenceGeoElement = (GeoElement)i.a(mCoreGeotriggerNotification.getFenceGeoElement());
    }
    return mFenceGeoElement;
  }

  /**
   * Returns the fence {@link Geometry}.
   *
   * @return The fence geometry.
   */
  public Geometry getFenceGeometry() {
    if (mFenceGeometry == null) {
      mFenceGeometry = j.a(mCoreGeotriggerNotification.getFenceGeometry());
    }
    return mFenceGeometry;
  }

  /**
   * Returns the {@link Geotrigger}.
   *
   * @return The geotrigger.
   */
  public Geotrigger getGeotrigger() {
    if (mGeotrigger == null) {
      // Built through createFromInternal from the native geotrigger, not taken from the event
      // source.
      mGeotrigger = Geotrigger.createFromInternal(mCoreGeotriggerNotification.getGeotrigger());
    }
    return mGeotrigger;
  }

  /**
   * Returns the input {@link Geometry}.
   *
   * @return The geometry that triggered the notification.
   */
  public Geometry getInputGeometry() {
    if (mInputGeometry == null) {
      mInputGeometry = j.a(mCoreGeotriggerNotification.getInputGeometry());
    }
    return mInputGeometry;
  }

  public CoreGeotriggerNotification getInternal() {
    return mCoreGeotriggerNotification;
  }

  /**
   * Returns the type {@link GeotriggerNotificationType} of the notification.
   *
   * @return The type of the notification.
   */
  public GeotriggerNotificationType getType() {
    // Not cached. It is converted from native on every call.
    return r.a(mCoreGeotriggerNotification.getType());
  }
}
