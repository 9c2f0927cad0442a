// Stand-in for the map runtime's loadable.Loadable: an object that loads its content on request.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public interface Loadable {
  LoadStatus getLoadStatus();

  ArcGISRuntimeException getLoadError();

  /** Runs the listener each time loading ends; at once if loaded already. */
  void addDoneLoadingListener(Runnable listener);

  boolean removeDoneLoadingListener(Runnable listener);

  void addLoadStatusChangedListener(LoadStatusChangedListener listener);

  /** Loads if not loaded yet; does nothing after a load has ended, even a failed one. */
  void loadAsync();

  /** Loads again after a failure (or loads if never loaded); does nothing once loaded. */
  void retryLoadAsync();
}
