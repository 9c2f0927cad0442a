// Stand-in for the map runtime's tasks.geocode.SuggestParameters: options of a suggest (text to
// completions).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;

public final class SuggestParameters {
  private Point preferredSearchLocation;

  /** Suggestions for places nearer to this point come first. */
  public Point getPreferredSearchLocation() {
    return preferredSearchLocation;
  }

  public void setPreferredSearchLocation(Point preferredSearchLocation) {
    this.preferredSearchLocation = preferredSearchLocation;
  }
}
