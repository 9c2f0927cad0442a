// Stand-in helper (no map-runtime type of this name): the Loadable state machine the stand-ins share.
package com.esri.arcgisruntime.loadable;

import android.os.Handler;
import android.os.Looper;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NOT_LOADED, then LOADING while {@link #onLoad()} runs on the calling thread, then LOADED or
 * FAILED_TO_LOAD with the error. Status listeners hear each change; done listeners hear each end
 * (one added once loaded hears it at once).
 */
public abstract class StandInLoadable implements Loadable {
  private final List<Runnable> doneListeners = new CopyOnWriteArrayList<>();
  private final List<LoadStatusChangedListener> statusListeners = new CopyOnWriteArrayList<>();
  private volatile LoadStatus loadStatus = LoadStatus.NOT_LOADED;
  private volatile ArcGISRuntimeException loadError;

  /** The loading work; an exception makes the load fail with it. */
  protected abstract void onLoad() throws Exception;

  @Override
  public LoadStatus getLoadStatus() {
    return loadStatus;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return loadError;
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    boolean loaded;
    // under the lock the load's end takes its listeners with: a listener added on another thread
    // while loading is either among them or sees LOADED here
    synchronized (this) {
      doneListeners.add(listener);
      loaded = loadStatus == LoadStatus.LOADED;
    }
    // after a failure the listener waits for the retry, which is how callers use it
    if (loaded) {
      listener.run();
    }
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return doneListeners.remove(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    statusListeners.add(listener);
  }

  @Override
  public void loadAsync() {
    synchronized (this) {
      if (loadStatus != LoadStatus.NOT_LOADED) {
        return;
      }
      setStatus(LoadStatus.LOADING);
    }
    load();
  }

  @Override
  public void retryLoadAsync() {
    synchronized (this) {
      if (loadStatus != LoadStatus.NOT_LOADED && loadStatus != LoadStatus.FAILED_TO_LOAD) {
        return;
      }
      setStatus(LoadStatus.LOADING);
    }
    load();
  }

  private void load() {
    loadError = null;
    LoadStatus end;
    try {
      onLoad();
      end = LoadStatus.LOADED;
    } catch (ArcGISRuntimeException e) {
      loadError = e;
      end = LoadStatus.FAILED_TO_LOAD;
    } catch (Exception e) {
      loadError = new ArcGISRuntimeException(1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          String.valueOf(e.getMessage()), null, e);
      end = LoadStatus.FAILED_TO_LOAD;
    }
    List<Runnable> listeners;
    synchronized (this) {
      setStatus(end);
      listeners = List.copyOf(doneListeners);
    }
    for (Runnable listener : listeners) {
      listener.run();
    }
  }

  /**
   * Status listeners hear the change on the main thread (the app updates its screen's state in them);
   * a change made on another thread is posted there.
   */
  private void setStatus(LoadStatus status) {
    loadStatus = status;
    LoadStatusChangedEvent event = new LoadStatusChangedEvent(status);
    Runnable tell = () -> {
      for (LoadStatusChangedListener listener : statusListeners) {
        listener.loadStatusChanged(event);
      }
    };
    Looper main = Looper.getMainLooper();
    if (main == null || main.isCurrentThread()) {
      tell.run();
    } else {
      new Handler(main).post(tell);
    }
  }
}
