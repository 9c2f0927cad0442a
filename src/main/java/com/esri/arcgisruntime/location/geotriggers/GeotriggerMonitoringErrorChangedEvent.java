/*
 * Event object carrying the geotrigger that raised it and the exception for its new monitoring
 * error. Geotrigger builds one per native error callback, but only when at least one error
 * listener is registered, and hands it to each listener.
 */
package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/**
 * Monitoring error change event for a geotrigger.
 */
public final class GeotriggerMonitoringErrorChangedEvent extends java.util.EventObject {
  private static final long serialVersionUID = 1L;
  /**
   * Typed copy of the source, so getSource can return a Geotrigger without casting the base class
   * Object field.
   */
  private final Geotrigger mSource;
  private ArcGISRuntimeException mMonitoringError;

  public GeotriggerMonitoringErrorChangedEvent(Geotrigger source, ArcGISRuntimeException monitoringError) {
    super(source);
    mSource = source;
    mMonitoringError = monitoringError;
  }

  public ArcGISRuntimeException getMonitoringError() {
    return mMonitoringError;
  }

  @Override
  public Geotrigger getSource() {
    return mSource;
  }
}
