// Stand-in for the map runtime's concurrent.ListenableFuture: a Future that tells listeners when it is done.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

  /** Runs the listener once the future is done; at once if it is done already. */
  void addDoneListener(Runnable listener);

  boolean removeDoneListener(Runnable listener);
}
