// Stand-in for the map runtime's concurrent.Job: long work with a status, progress and messages.
package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in job does its work in {@link #execute()} on the thread that calls start(), telling
 * progress, change and done listeners as it goes; subclasses give getResult() its type.
 */
public abstract class Job {

  public enum Status { NOT_STARTED, STARTED, PAUSED, SUCCEEDED, FAILED }

  private final List<Runnable> progressListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> changedListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> doneListeners = new CopyOnWriteArrayList<>();
  private final List<JobMessage> messages = new CopyOnWriteArrayList<>();
  private volatile Status status = Status.NOT_STARTED;
  private volatile int progress;
  private volatile boolean cancelRequested;
  private ArcGISRuntimeException error;
  private Object result;

  /** The work; its return value becomes the result. */
  protected abstract Object execute() throws Exception;

  /**
   * Here start returns only after the job has ended, with its done listeners already run. The
   * runtime's start returns while the job is still running.
   */
  public boolean start() {
    if (status != Status.NOT_STARTED) {
      return false;
    }
    status = Status.STARTED;
    fire(changedListeners);
    try {
      checkCancelled();
      Object value = execute();
      setProgress(100);
      result = value;
      status = Status.SUCCEEDED;
    } catch (ArcGISRuntimeException e) {
      fail(e);
    } catch (CancellationException e) {
      fail(new ArcGISRuntimeException(17, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          "User canceled.", null, e));
    } catch (Exception e) {
      fail(new ArcGISRuntimeException(1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          String.valueOf(e.getMessage()), null, e));
    }
    fire(changedListeners);
    fire(doneListeners);
    return true;
  }

  private void fail(ArcGISRuntimeException e) {
    error = e;
    addMessage(e.getMessage());
    status = Status.FAILED;
  }

  /** Asks the work to stop; it ends FAILED at its next progress report. */
  public boolean cancel() {
    if (status == Status.SUCCEEDED || status == Status.FAILED) {
      return false;
    }
    cancelRequested = true;
    return true;
  }

  public ListenableFuture<Boolean> cancelAsync() {
    return StandInFuture.run(this::cancel);
  }

  protected void setProgress(int progress) {
    checkCancelled();
    this.progress = progress;
    fire(progressListeners);
  }

  protected void addMessage(String message) {
    messages.add(new JobMessage(message));
    fire(changedListeners);
  }

  private void checkCancelled() {
    if (cancelRequested) {
      throw new CancellationException();
    }
  }

  /**
   * Listeners run on whichever thread called start or setProgress. The Android runtime posts job
   * listeners to the main thread.
   */
  private static void fire(List<Runnable> listeners) {
    for (Runnable listener : listeners) {
      listener.run();
    }
  }

  public Status getStatus() {
    return status;
  }

  public int getProgress() {
    return progress;
  }

  public ArcGISRuntimeException getError() {
    return error;
  }

  public List<JobMessage> getMessages() {
    return Collections.unmodifiableList(new ArrayList<>(messages));
  }

  public Object getResult() {
    return result;
  }

  public void addProgressChangedListener(Runnable listener) {
    progressListeners.add(listener);
  }

  public boolean removeProgressChangedListener(Runnable listener) {
    return progressListeners.remove(listener);
  }

  public void addJobChangedListener(Runnable listener) {
    changedListeners.add(listener);
  }

  public boolean removeJobChangedListener(Runnable listener) {
    return changedListeners.remove(listener);
  }

  public void addJobDoneListener(Runnable listener) {
    doneListeners.add(listener);
  }

  public boolean removeJobDoneListener(Runnable listener) {
    return doneListeners.remove(listener);
  }
}
