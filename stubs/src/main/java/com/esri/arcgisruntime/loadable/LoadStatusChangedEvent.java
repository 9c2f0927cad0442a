// Stand-in for the map runtime's loadable.LoadStatusChangedEvent: a loadable's new status.
package com.esri.arcgisruntime.loadable;

public final class LoadStatusChangedEvent {
  private final LoadStatus newLoadStatus;

  LoadStatusChangedEvent(LoadStatus newLoadStatus) {
    this.newLoadStatus = newLoadStatus;
  }

  public LoadStatus getNewLoadStatus() {
    return newLoadStatus;
  }
}
