package com.esri.arcgisruntime.location.geotriggers;

/**
 * The monitoring status of a geotrigger.
 */
public enum GeotriggerMonitoringStatus {
  /**
   * Produced by converting the native status. Geotrigger does not cache it.
   */
  STOPPED,
  STARTING,
  STARTED,
  FAILED_TO_START
}
