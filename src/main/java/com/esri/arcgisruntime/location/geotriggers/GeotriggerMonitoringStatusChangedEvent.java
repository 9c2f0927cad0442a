/*
 * Event object carrying the geotrigger whose monitoring status changed and its new status.
 * Geotrigger creates one per native status callback, but only when a status listener is
 * registered, and passes the same instance to each listener.
 */
package com.esri.arcgisruntime.location.geotriggers;

/**
 * Monitoring status change event for a geotrigger.
 */
public final class GeotriggerMonitoringStatusChangedEvent extends java.util.EventObject {
  private static final long serialVersionUID = 1L;
  private final Geotrigger mSource;
  private GeotriggerMonitoringStatus mMonitoringStatus;

  public GeotriggerMonitoringStatusChangedEvent(Geotrigger source, GeotriggerMonitoringStatus monitoringStatus) {
    super(source);
    mSource = source;
    mMonitoringStatus = monitoringStatus;
  }

  public GeotriggerMonitoringStatus getMonitoringStatus() {
    return mMonitoringStatus;
  }

  @Override
  public Geotrigger getSource() {
    return mSource;
  }
}
