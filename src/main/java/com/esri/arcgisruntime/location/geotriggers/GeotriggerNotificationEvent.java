/*
 * Event object pairing a geotrigger with one notification it produced. Geotrigger builds it around
 * the wrapped native notification and passes the single instance to every registered notification
 * listener.
 */
package com.esri.arcgisruntime.location.geotriggers;

/**
 * Geotrigger notification event.
 */
public final class GeotriggerNotificationEvent extends java.util.EventObject {
  private static final long serialVersionUID = 1L;
  private final Geotrigger mSource;
  private final GeotriggerNotification mGeotriggerNotification;

  public GeotriggerNotificationEvent(Geotrigger source,
      GeotriggerNotification geotriggerNotification) {
    super(source);
    mSource = source;
    mGeotriggerNotification = geotriggerNotification;
  }

  /**
   * Fields of the returned notification are fetched from native code on first access and then
   * cached.
   */
  public GeotriggerNotification getGeotriggerNotification() {
    return mGeotriggerNotification;
  }

  @Override
  public Geotrigger getSource() {
    return mSource;
  }
}
