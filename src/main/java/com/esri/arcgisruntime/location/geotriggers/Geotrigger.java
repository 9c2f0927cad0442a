package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.a.c.b;
import com.esri.arcgisruntime.a.c.j;
import com.esri.arcgisruntime.a.j.f.k;
import com.esri.arcgisruntime.a.r.f;
import com.esri.arcgisruntime.a.r.r;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreGeotrigger;
import com.esri.arcgisruntime.internal.jni.CoreGeotriggerNotification;
import com.esri.arcgisruntime.internal.jni.b6;
import com.esri.arcgisruntime.internal.jni.c6;
import com.esri.arcgisruntime.internal.jni.n6;
import com.esri.arcgisruntime.internal.jni.u2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Geotrigger {
  /**
   * Builds wrappers for native geotriggers that were not made through the public constructor. Such
   * wrappers start with no input, rule or fence parameters, and the getters load these from
   * native.
   */
  private static final j.a<CoreGeotrigger, Geotrigger> WRAPPER_CALLBACK = geotrigger -> createWrapper(geotrigger);

  private static final j<CoreGeotrigger, Geotrigger> WRAPPER_CACHE = new j<>(WRAPPER_CALLBACK);

  private static Geotrigger createWrapper(final CoreGeotrigger coreGeotrigger) {
    return new Geotrigger(coreGeotrigger, false, null, null, null);
  }

  /**
   * Null in, null out. Otherwise the wrapper comes from WRAPPER_CACHE.
   */
  public static Geotrigger createFromInternal(CoreGeotrigger coreGeotrigger) {
    return (coreGeotrigger == null) ? null : WRAPPER_CACHE.a(coreGeotrigger);
  }

  private GeotriggerInput mInput;
  private ArcGISRuntimeException mMonitoringError;
  private GeotriggerRule mRule;
  private FenceParameters mFenceParameters;

  private final CoreGeotrigger mCoreGeotrigger;

  /**
   * Copy-on-write lists let native callbacks iterate while listeners are added or removed on other
   * threads. A dispatch sees the list as it was when iteration began.
   */
  private final List<k<GeotriggerNotificationEventListener, GeotriggerNotificationEvent>>
      mGeotriggerNotificationListenerRunners = new CopyOnWriteArrayList<>();
  private final List<k<GeotriggerMonitoringErrorChangedEventListener, GeotriggerMonitoringErrorChangedEvent>>
      mGeotriggerMonitoringErrorChangedListenerRunners = new CopyOnWriteArrayList<>();
  private final List<k<GeotriggerMonitoringStatusChangedEventListener, GeotriggerMonitoringStatusChangedEvent>>
      mGeotriggerMonitoringStatusChangedListenerRunners = new CopyOnWriteArrayList<>();

  private static CoreGeotrigger createCoreGeotrigger(GeotriggerInput input, GeotriggerRule rule,
      FenceParameters fenceParameters) {
    f.b(input, "input");
    f.b(rule, "rule");
    f.b(fenceParameters, "fenceParameters");
    return new CoreGeotrigger(input.getInternal(), rule.getInternal(), fenceParameters.getInternal());
  }

  /**
   * The three native callbacks are registered before the fields are set. Only the public
   * constructor passes true, which registers the wrapper in WRAPPER_CACHE.
   */
  private Geotrigger(CoreGeotrigger coreGeotrigger, boolean addToWrapperCache, GeotriggerInput input,
      GeotriggerRule rule, FenceParameters fenceParameters) {
    mCoreGeotrigger = coreGeotrigger;
    final Geotrigger Geotrigger = this;
    coreGeotrigger.a((n6) notification -> Geotrigger.handleNotification(notification));
    coreGeotrigger.a((b6) error -> Geotrigger.handleError(error));
    coreGeotrigger.a((c6) status -> Geotrigger.handleMonitoringStatusChanged(status));
    mInput = input;
    mRule = rule;
    mFenceParameters = fenceParameters;
    if(addToWrapperCache) WRAPPER_CACHE.a(this, coreGeotrigger);
  }

  /**
   * Creates a Geotrigger.
   *
   * @param input a GeotriggerInput.
   * @param rule a GeotriggerRule.
   * @param fenceParameters FenceParameters.
   */
  public Geotrigger(GeotriggerInput input, GeotriggerRule rule, FenceParameters fenceParameters) {
    // The caller's input, rule and fence parameters are kept, so the getters return those same
    // objects.
    this(createCoreGeotrigger(input, rule, fenceParameters), true, input, rule, fenceParameters);
  }

  /**
   * Adds a listener for a GeotriggerMonitoringErrorChangedEvent.
   *
   * @param listener the listener to add.
   */
  public void addGeotriggerMonitoringErrorChangedEventListener(
      GeotriggerMonitoringErrorChangedEventListener listener){
    f.b(listener, "listener");
    mGeotriggerMonitoringErrorChangedListenerRunners.add(
          new k<GeotriggerMonitoringErrorChangedEventListener, GeotriggerMonitoringErrorChangedEvent>(
              listener) {
      @Override
      protected void a(GeotriggerMonitoringErrorChangedEvent event) {
        listener.onGeotriggerMonitoringErrorChanged(event);
      }
    });
  }

  /**
   * Adds a listener for a GeotriggerMonitoringStatusChangedEvent.
   *
   * @param listener the listener to add.
   */
  public void addGeotriggerMonitoringStatusChangedEventListener(
      GeotriggerMonitoringStatusChangedEventListener listener){
    f.b(listener, "listener");
    mGeotriggerMonitoringStatusChangedListenerRunners.add(
        new k<GeotriggerMonitoringStatusChangedEventListener, GeotriggerMonitoringStatusChangedEvent>(
            listener) {
      @Override
      protected void a(GeotriggerMonitoringStatusChangedEvent event) {
        listener.onGeotriggerMonitoringStatusChanged(event);
      }
    });
  }

  /**
   * Adds a listener for a GeotriggerNotificationEvent.
   * @param listener the listener to add.
   */
  public void addGeotriggerNotificationEventListener(GeotriggerNotificationEventListener listener) {
    f.b(listener, "listener");
    mGeotriggerNotificationListenerRunners.add(
        new k<GeotriggerNotificationEventListener, GeotriggerNotificationEvent>(listener) {
          @Override
          protected void a(GeotriggerNotificationEvent event) {
            listener.onGeotriggerNotification(event);
          }
        });
  }

  /**
   * Returns the fence parameters.
   *
   * @return the fence parameters.
   */
  public FenceParameters getFenceParameters() {
    // Loaded from native on the first call and reused afterwards.
    if (mFenceParameters == null) {
      mFenceParameters = r.a(mCoreGeotrigger.g());
    }
    return mFenceParameters;
  }

  /**
   * Returns the input.
   *
   * @return the input.
   */
  public GeotriggerInput getInput() {
    if (mInput == null) {
      mInput = r.a(mCoreGeotrigger.i());
    }
    return mInput;
  }

  public CoreGeotrigger getInternal() {
    return mCoreGeotrigger;
  }

  /**
   * Returns the monitoring error.
   *
   * @return the monitoring error.
   */
  public ArcGISRuntimeException getMonitoringError() {
    // Cached once non-null. Later calls return that value until a new error event replaces it.
    if (mMonitoringError == null) {
      mMonitoringError = ArcGISRuntimeException.createFromInternal(mCoreGeotrigger.j());
    }
    return mMonitoringError;
  }

  /**
   * Returns the monitoring status.
   *
   * @return the monitoring status.
   */
  public GeotriggerMonitoringStatus getMonitoringStatus() {
    // Not cached. Each call reads the current native status.
    return r.a(mCoreGeotrigger.k());
  }

  /**
   * Returns the name of the geotrigger.
   *
   * @return the name of the geotrigger.
   */
  public String getName() {
    // Read from native on each call.
    return mCoreGeotrigger.l();
  }

  /**
   * Returns the rule.
   *
   * @return the rule.
   */
  public GeotriggerRule getRule() {
    if (mRule == null) {
      mRule = GeotriggerRule.createFromInternal(mCoreGeotrigger.m());
    }
    return mRule;
  }

  /**
   * Removes a GeotriggerMonitoringErrorChangedEvent listener.
   *
   * @param listener the listener to be removed.
   * @return true if the listener was removed, false otherwise.
   */
  public boolean removeGeotriggerMonitoringErrorChangedEventListener(
        GeotriggerMonitoringErrorChangedEventListener listener) {
    return k.a(mGeotriggerMonitoringErrorChangedListenerRunners, listener);
  }

  /**
   * Removes a GeotriggerMonitoringStatusChangedEvent listener.
   *
   * @param listener the listener to be removed.
   * @return true if the listener was removed, false otherwise.
   */
  public boolean removeGeotriggerMonitoringStatusChangedEventListener(
      GeotriggerMonitoringStatusChangedEventListener listener) {
    return k.a(mGeotriggerMonitoringStatusChangedListenerRunners, listener);
  }


  /**
   * Removes a GeotriggerNotificationEvent listener.
   *
   * @param listener the listener to be removed.
   * @return true if the listener was removed, false otherwise.
   */
  public boolean removeGeotriggerNotificationEventListener(GeotriggerNotificationEventListener listener) {
    return k.a(mGeotriggerNotificationListenerRunners, listener);
  }

  /**
   * Sets the name of the geotrigger.
   *
   * @param name the name of the geotrigger.
   */
  public void setName(String name) {
    f.b(name, "name");
    mCoreGeotrigger.a(name);
  }

  /**
   * Starts the monitoring of the geotrigger.
   *
   * @return a ListenableFuture.
   */
  public ListenableFuture<Void> startMonitoringAsync() {
    // The converter returns null for any element, so a successful future carries null. Only
    // completion or failure matters.
    return new b<Void>(mCoreGeotrigger.n()) {
      @Override
      protected Void a(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Stops the monitoring of the geotrigger.
   */
  public void stopMonitoring() {
    mCoreGeotrigger.o();
  }

  /**
   * With no listeners the native notification is closed at once, since nothing will read it.
   * Otherwise it stays open, because GeotriggerNotification loads its fields lazily from it.
   */
  private void handleNotification(CoreGeotriggerNotification coreGeotriggerNotification) {
    if (mGeotriggerNotificationListenerRunners.isEmpty()) {
      coreGeotriggerNotification.close();
    }
    else {
      GeotriggerNotification geotriggerNotification = GeotriggerNotification
          .createFromInternal(coreGeotriggerNotification);
      GeotriggerNotificationEvent geotriggerNotificationEvent = new GeotriggerNotificationEvent(this, geotriggerNotification);
      // Every listener receives the same event object.
      for (k<GeotriggerNotificationEventListener, GeotriggerNotificationEvent> mGUListenerRunner : mGeotriggerNotificationListenerRunners) {
        mGUListenerRunner.b(geotriggerNotificationEvent);
      }
    }
  }

  /**
   * The event carries a conversion of coreError, which also replaces the cached monitoring error.
   */
  private void handleError(CoreError coreError) {
    if (mGeotriggerMonitoringErrorChangedListenerRunners.isEmpty()) {
      coreError.a();
      mMonitoringError = null;
    } else {
      ArcGISRuntimeException err = ArcGISRuntimeException.createFromInternal(coreError);
      mMonitoringError = err;
      GeotriggerMonitoringErrorChangedEvent errorChangedEvent = new GeotriggerMonitoringErrorChangedEvent(this, err);
      for (k<GeotriggerMonitoringErrorChangedEventListener, GeotriggerMonitoringErrorChangedEvent> ml : mGeotriggerMonitoringErrorChangedListenerRunners) {
        ml.b(errorChangedEvent);
      }
    }
  }

  private void handleMonitoringStatusChanged(u2 coreGeotriggerMonitoringStatus){
    // Without listeners the status is not converted and nothing else happens.
    if (!mGeotriggerMonitoringStatusChangedListenerRunners.isEmpty()){
      GeotriggerMonitoringStatus status = r.a(coreGeotriggerMonitoringStatus);
      GeotriggerMonitoringStatusChangedEvent statusChangedEvent = new GeotriggerMonitoringStatusChangedEvent(this, status);
      for (k<GeotriggerMonitoringStatusChangedEventListener, GeotriggerMonitoringStatusChangedEvent> ml : mGeotriggerMonitoringStatusChangedListenerRunners) {
        ml.b(statusChangedEvent);
      }
    }
  }


}
