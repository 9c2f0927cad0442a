package com.esri.arcgisruntime.location.geotriggers;

/**
 * The type of a geotrigger notification.
 */
public enum GeotriggerNotificationType {
  /**
   * Converted from the native type on every getType call.
   */
  ENTERED,
  EXITED;
}
