package com.esri.arcgisruntime.location.geotriggers;

/**
 * A monitoring listener to be attached to a geotrigger in order to listen to monitoring error changes on the geotrigger.
 *
 * @see Geotrigger
 * @see FenceParameters
 * @see GeotriggerMonitoringErrorChangedEvent
 */
public interface GeotriggerMonitoringErrorChangedEventListener {
  /**
   * Called once per error event. All listeners share the same event object.
   */
  void onGeotriggerMonitoringErrorChanged(GeotriggerMonitoringErrorChangedEvent change);
}
