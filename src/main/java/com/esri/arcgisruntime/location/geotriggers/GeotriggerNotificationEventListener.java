package com.esri.arcgisruntime.location.geotriggers;

/**
 * A notification listener to be attached to a geotrigger in order to listen to geotrigger notifications.
 *
 * @see Geotrigger
 * @see FenceParameters
 * @see GeotriggerNotificationEvent
 */
public interface GeotriggerNotificationEventListener {
  /**
   * Not called when the geotrigger has no notification listeners.
   */
  void onGeotriggerNotification(GeotriggerNotificationEvent change);
}
