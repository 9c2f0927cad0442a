/*
 * Wraps a native geotrigger input around a location data source. The public constructor builds the
 * native object from the source and keeps the caller's source. createFromInternal wraps an
 * existing native object with no source stored, and the getter then builds one on first call and
 * caches it.
 */
package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.internal.jni.CoreLocationGeotriggerInput;
import com.esri.arcgisruntime.internal.util.ArgumentChecks;
import com.esri.arcgisruntime.internal.util.LocationDataSourceFactory;
import com.esri.arcgisruntime.location.LocationDataSource;

/**
 * A geotrigger input using location data from a {@link LocationDataSource}.
 */
public final class LocationGeotriggerInput extends GeotriggerInput {

  private final CoreLocationGeotriggerInput mCoreLocationGeotriggerInput;
  private LocationDataSource mInputLocationDataSource;

  private static CoreLocationGeotriggerInput createCoreInput(LocationDataSource inputLocationDataSource) {

    // The null check runs before the native input is built, since that step calls getInternal on
    // the source.
    ArgumentChecks.requireNonNull(inputLocationDataSource, "inputLocationDataSource");

    return new CoreLocationGeotriggerInput(inputLocationDataSource.getInternal());
  }

  /**
   * Creates an input from the given location data source.
   */
  public LocationGeotriggerInput(LocationDataSource inputLocationDataSource) {
    // Passing the caller's source along lets the getter return that same object without a native
    // lookup.
    this(createCoreInput(inputLocationDataSource), inputLocationDataSource);
  }

  private LocationGeotriggerInput(CoreLocationGeotriggerInput coreLocationGeotriggerInput,
      LocationDataSource inputLocationDataSource) {
    super(coreLocationGeotriggerInput);
    mCoreLocationGeotriggerInput = coreLocationGeotriggerInput;
    mInputLocationDataSource = inputLocationDataSource;
  }

  /** Creates a LocationGeotriggerInput from an internal CoreLocationGeotriggerInput. */
  public static LocationGeotriggerInput createFromInternal(
      CoreLocationGeotriggerInput coreLocationGeotriggerInput) {
    // A null native input gives null, and a non-null one starts with no cached source.
    return (coreLocationGeotriggerInput != null) ?
        new LocationGeotriggerInput(coreLocationGeotriggerInput, null) :
        null;
  }

  @Override
  public CoreLocationGeotriggerInput getInternal() {
    return mCoreLocationGeotriggerInput;
  }

  /**
   * Gets the input location data source.
   */
  public LocationDataSource getInputLocationDataSource() {
    // Only reached by wrapped instances until their first call, since the public constructor
    // stores the source.
    if (mInputLocationDataSource == null) {
      mInputLocationDataSource =
          LocationDataSourceFactory.fromInternal(mCoreLocationGeotriggerInput.getInputLocationDataSource());
    }
    return mInputLocationDataSource;
  }
}
