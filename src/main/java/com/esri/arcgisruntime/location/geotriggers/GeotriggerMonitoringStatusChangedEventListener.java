package com.esri.arcgisruntime.location.geotriggers;

/**
 * A monitoring listener to be attached to a geotrigger in order to listen to monitoring status changes on the
 * geotrigger.
 *
 * @see Geotrigger
 * @see FenceParameters
 * @see GeotriggerMonitoringStatusChangedEvent
 */
public interface GeotriggerMonitoringStatusChangedEventListener {
  /**
   * Called for each native status change. All listeners share one event object.
   */
  void onGeotriggerMonitoringStatusChanged(GeotriggerMonitoringStatusChangedEvent change);
}
