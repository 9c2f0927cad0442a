package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.internal.jni.CoreGraphicFenceParameters;
import com.esri.arcgisruntime.internal.util.ArgumentChecks;
import com.esri.arcgisruntime.internal.util.CollectionConverter;
import com.esri.arcgisruntime.internal.util.CoreArrayList;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.List;

/**
 * Fence parameters defined by a list of graphics and a buffer distance.
 */
public final class GraphicFenceParameters extends FenceParameters {

  private final CoreGraphicFenceParameters mCoreGraphicFenceParameters;
  private List<Graphic> mGraphics;

  /**
   * Static so the null check and list conversion run before this(...) delegates to the private
   * constructor.
   */
  private static CoreGraphicFenceParameters createCoreParameters(List<Graphic> graphics,
      double bufferDistance) {

    ArgumentChecks.requireNonNull(graphics, "graphics");

    return new CoreGraphicFenceParameters(CollectionConverter.toCoreArray(graphics, Graphic.class),
        bufferDistance);
  }

  /**
   * Create a graphic fence with the specified graphics and buffer.
   *
   * @param graphics the graphics that make up the fence
   * @param buffer the buffer distance
   */
  public GraphicFenceParameters(List<Graphic> graphics, double buffer) {
    this(createCoreParameters(graphics, buffer));
  }

  private GraphicFenceParameters(CoreGraphicFenceParameters internal) {
    super(internal);
    // Kept as the subtype so getInternal can return CoreGraphicFenceParameters without a cast; the
    // superclass holds the same object.
    mCoreGraphicFenceParameters = internal;
  }

  public static GraphicFenceParameters createFromInternal(CoreGraphicFenceParameters corePolygonParameters) {
    return (corePolygonParameters != null) ?
        new GraphicFenceParameters(corePolygonParameters) :
        null;
  }

  @Override
  public CoreGraphicFenceParameters getInternal() {
    return mCoreGraphicFenceParameters;
  }

  /**
   * Gets the graphics used as the fence, wrapping the internal collection on first access.
   *
   * @return The graphics used as the fence.
   */
  public List<Graphic> getGraphics() {
    // Built once on first call and then reused, so every later call returns the same list instance
    // backed by the core graphics.
    if (mGraphics == null) {
      mGraphics = new CoreArrayList<>(mCoreGraphicFenceParameters.getGraphics());
    }
    return mGraphics;
  }
}
