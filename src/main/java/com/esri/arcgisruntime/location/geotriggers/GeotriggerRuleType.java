package com.esri.arcgisruntime.location.geotriggers;

/**
 * Known types of position-with-respect-to-the-fence event used by a {@link GeotriggerRule}.
 */
public enum GeotriggerRuleType {
  ENTER,
  EXIT,
  /**
   * Matches a position entering the fence, leaving it, or either.
   */
  ENTER_OR_EXIT
}
