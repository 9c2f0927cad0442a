/*
 * Base for the public fence parameter types. Each one holds the internal fence parameters object
 * it was built from and forwards buffer distance reads to it.
 */
package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.a.r.f;
import com.esri.arcgisruntime.a.r.i;
import com.esri.arcgisruntime.a.r.r;
import com.esri.arcgisruntime.internal.jni.CoreFenceParameters;
import com.esri.arcgisruntime.mapping.GeoElement;

public abstract class FenceParameters {
  private final CoreFenceParameters mCoreFenceParameters;

  protected FenceParameters(CoreFenceParameters coreFenceParameters) {
    mCoreFenceParameters = coreFenceParameters;
  }

  /**
   * Converts the geo element to its internal form, builds internal fence parameters with the given
   * buffer distance, and returns the public wrapper made from that result.
   */
  public static FenceParameters createFromGeoElement(GeoElement geoElement, double bufferDistance) {
    f.b(geoElement, "geoElement");
    return r.a(CoreFenceParameters.a(i.a(geoElement), bufferDistance));
  }

  public double getBufferDistance() {
    return mCoreFenceParameters.b();
  }

  public CoreFenceParameters getInternal() {
    return mCoreFenceParameters;
  }
}
