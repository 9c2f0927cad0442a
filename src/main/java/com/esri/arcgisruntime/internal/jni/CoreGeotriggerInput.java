/*
 * Wraps a native geotrigger input handle for Java callers. The static initializer calls
 * ArcGISRuntimeEnvironment.initialize before any native method runs. createFromHandle asks native
 * code for the object type and builds the matching subclass, and the finalizer releases the handle
 * once through dispose. Subclasses set the protected handle field themselves after construction.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreGeotriggerInput {
  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Guards dispose so nativeDestroy runs at most once, even if dispose is reached twice or from
   * two threads.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long handle;

  protected CoreGeotriggerInput() {

  }

  /**
   * Returns null for a zero handle. Only the location input type has a wrapper; any other type
   * throws UnsupportedOperationException.
   */
  public static CoreGeotriggerInput createFromHandle(long handle) {
    if (handle == 0)
      return null;
    t2 type = t2.a(nativeGetObjectType(handle));
    switch (type) {
    case LOCATIONGEOTRIGGERINPUT:
      return CoreLocationGeotriggerInput.createLocationFromHandle(handle);
    default:
      throw new UnsupportedOperationException("Unable to create Java wrapper for handle of type: " + type.toString());
    }
  }

  public long getHandle() {
    return handle;
  }

  public t2 getObjectType() {
    return t2.a(nativeGetObjectType(getHandle()));
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeotriggerInput.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0)
        nativeDestroy(getHandle());
      // Zeroing the handle means later getters pass 0 to native code instead of a released handle.
      handle = 0;
    }
  }

  private static native int nativeGetObjectType(long handle);
  protected static native void nativeDestroy(long handle);
}
