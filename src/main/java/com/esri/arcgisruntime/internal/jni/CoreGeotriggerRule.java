/*
 * Wraps a native geotrigger rule handle, either created from a rule type or adopted from an
 * existing handle, and reports its type through a native getter. Disposal follows the same
 * once-only pattern as the other wrappers: an atomic flag, a native destroy and a zeroed handle,
 * all run from the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreGeotriggerRule {
  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  protected long handle;

  protected CoreGeotriggerRule() {

  }

  /**
   * Adopts the handle as is; a zero handle returns null.
   */
  public static CoreGeotriggerRule createFromHandle(long handle) {
    if (handle == 0)
      return null;
    CoreGeotriggerRule obj = new CoreGeotriggerRule();
    if (obj.handle != 0)
      nativeDestroy(obj.handle);
    obj.handle = handle;
    return obj;
  }

  public long getHandle() {
    return handle;
  }

  private static native long nativeCreateWithRuleType(int ruleType);
  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0)
        nativeDestroy(getHandle());
      handle = 0;
    }
  }

  private static native int nativeGetType(long handle);
  protected static native void nativeDestroy(long handle);

  public w2 getType() {
    return w2.a(nativeGetType(getHandle()));
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeotriggerRule.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Passes ruleType.a() to native creation and stores the returned handle, which this object owns
   * and frees in finalize.
   */
  public CoreGeotriggerRule(w2 ruleType) {
    handle = nativeCreateWithRuleType(ruleType.a());
  }
}
