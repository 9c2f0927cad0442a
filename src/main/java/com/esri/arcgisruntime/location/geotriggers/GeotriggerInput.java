/*
 * Base for public geotrigger inputs; it keeps the internal input given at construction so that a
 * Geotrigger can be built from getInternal.
 */
package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.internal.jni.CoreGeotriggerInput;

public abstract class GeotriggerInput {
  private final CoreGeotriggerInput mCoreGeotriggerInput;

  protected GeotriggerInput(CoreGeotriggerInput coreGeotriggerInput) {
      mCoreGeotriggerInput = coreGeotriggerInput;
    }

  public CoreGeotriggerInput getInternal() {
    return mCoreGeotriggerInput;
  }
}
