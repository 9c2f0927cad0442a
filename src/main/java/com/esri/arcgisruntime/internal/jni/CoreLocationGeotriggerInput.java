/*
 * Location-based subtype of the geotrigger input wrapper. It builds a native input from a location
 * data source handle, or adopts an existing handle through createLocationFromHandle, which the
 * base class factory calls for the location input type.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreLocationGeotriggerInput extends CoreGeotriggerInput {
  private CoreLocationGeotriggerInput() {

  }

  public static CoreLocationGeotriggerInput createLocationFromHandle(long handle) {
    if (handle == 0)
      return null;
    CoreLocationGeotriggerInput obj = new CoreLocationGeotriggerInput();
    if (obj.handle != 0)
      CoreGeotriggerInput.nativeDestroy(obj.handle);
    obj.handle = handle;
    return obj;
  }

  private static native long nativeGetInputLocationDataSource(long handle);

  private static native long nativeCreateWithLocationDataSource(long locationDataSource);

  public CoreLocationDataSource getInputLocationDataSource() {
    return CoreLocationDataSource.b(nativeGetInputLocationDataSource(getHandle()));
  }

  /**
   * A null data source is passed to native code as handle 0. The new handle goes into the
   * inherited field, so the base class finalizer frees it.
   */
  public CoreLocationGeotriggerInput(CoreLocationDataSource locationDataSource) {
    handle = nativeCreateWithLocationDataSource(null != locationDataSource ? locationDataSource.h() : 0);
  }
}
