// Stand-in helper (no map-runtime type of this name): the ListenableFuture the stand-ins return.
package com.esri.arcgisruntime.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask with done listeners. Listeners run on the thread that ends the work (or cancels
 * it); one added after that runs at once on the adding thread. A failure reaches get() as an
 * ExecutionException with the work's exception as its cause.
 */
public class StandInFuture<V> extends FutureTask<V> implements ListenableFuture<V> {
  private final List<Runnable> listeners = new ArrayList<>();
  private boolean finished;

  public StandInFuture(Callable<V> work) {
    super(work);
  }

  /** Does the work now, on the calling thread, and returns the finished future. */
  public static <V> StandInFuture<V> run(Callable<V> work) {
    StandInFuture<V> future = new StandInFuture<>(work);
    future.run();
    return future;
  }

  @Override
  protected void done() {
    List<Runnable> toCall;
    synchronized (listeners) {
      finished = true;
      toCall = new ArrayList<>(listeners);
      listeners.clear();
    }
    for (Runnable listener : toCall) {
      listener.run();
    }
  }

  @Override
  public void addDoneListener(Runnable listener) {
    synchronized (listeners) {
      if (!finished) {
        listeners.add(listener);
        return;
      }
    }
    listener.run();
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    synchronized (listeners) {
      return listeners.remove(listener);
    }
  }
}
