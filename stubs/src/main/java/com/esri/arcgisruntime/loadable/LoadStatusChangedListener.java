// Stand-in for the map runtime's loadable.LoadStatusChangedListener.
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
  void loadStatusChanged(LoadStatusChangedEvent event);
}
