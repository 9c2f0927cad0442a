/*
 * Holds a native geotrigger notification handle and answers each query by passing that handle to a
 * static native getter and wrapping the result. The handle is released once, either explicitly
 * through close or by the finalizer. Both paths go through dispose and its atomic flag, so the
 * order in which they happen does not matter.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreGeotriggerNotification {
  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long handle;

  protected CoreGeotriggerNotification() {

  }

  /**
   * Adopts the existing native handle as is, and the returned object destroys it on close or
   * finalization. A zero handle yields null rather than an empty wrapper.
   */
  public static CoreGeotriggerNotification createFromHandle(long handle) {
    if (handle == 0)
      return null;
    CoreGeotriggerNotification obj = new CoreGeotriggerNotification();
    if (obj.handle != 0)
      nativeDestroy(obj.handle);
    obj.handle = handle;
    return obj;
  }

  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0)
        nativeDestroy(getHandle());
      handle = 0;
    }
  }

  private static native long nativeGetFenceGeoElement(long handle);
  private static native long nativeGetFenceGeometry(long handle);
  private static native long nativeGetGeotrigger(long handle);
  private static native long nativeGetInputGeometry(long handle);
  private static native int nativeGetType(long handle);
  protected static native void nativeDestroy(long handle);

  /**
   * Each call goes back to native code with the current handle; nothing is cached in this class.
   */
  public CoreElement getFenceGeoElement() {
    return CoreElement.a(nativeGetFenceGeoElement(getHandle()));
  }

  public CoreGeometry getFenceGeometry() {
    return CoreGeometry.a(nativeGetFenceGeometry(getHandle()));
  }

  public CoreGeotrigger getGeotrigger() {
    return CoreGeotrigger.a(nativeGetGeotrigger(getHandle()));
  }

  public long getHandle() {
    return handle;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeotriggerNotification.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public CoreGeometry getInputGeometry() {
    return CoreGeometry.a(nativeGetInputGeometry(getHandle()));
  }

  public v2 getType() {
    return v2.a(nativeGetType(getHandle()));
  }

  /**
   * Releases the native handle now instead of waiting for finalization. A second close, or the
   * later finalizer, does nothing because dispose checks the flag first. Getters called after
   * close pass handle 0 to native code.
   */
  public void close() {
    dispose();
  }
}
