// Stand-in for the map runtime's mapping.view.MapScaleChangedEvent: the map view whose scale changed.
package com.esri.arcgisruntime.mapping.view;

public final class MapScaleChangedEvent {
  private final MapView source;

  MapScaleChangedEvent(MapView source) {
    this.source = source;
  }

  public MapView getSource() {
    return source;
  }
}
