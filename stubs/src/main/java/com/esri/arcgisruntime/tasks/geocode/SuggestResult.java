// Stand-in for the map runtime's tasks.geocode.SuggestResult: one completion of a search text.
package com.esri.arcgisruntime.tasks.geocode;

import java.util.List;

public final class SuggestResult {
  private final String label;
  private final boolean collection;
  /** The places the suggestion stands for, which geocoding it gives back. */
  final List<LocatorTask.Place> places;

  SuggestResult(String label, boolean collection, List<LocatorTask.Place> places) {
    this.label = label;
    this.collection = collection;
    this.places = places;
  }

  public String getLabel() {
    return label;
  }

  /** True for a kind of place (its Type, e.g. "Coffee Shop") that stands for several places. */
  public boolean isCollection() {
    return collection;
  }
}
