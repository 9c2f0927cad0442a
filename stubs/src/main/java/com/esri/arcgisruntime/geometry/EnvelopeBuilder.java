// Stand-in for the map runtime's geometry.EnvelopeBuilder: grows an envelope to take in geometries.
package com.esri.arcgisruntime.geometry;

public final class EnvelopeBuilder {
  private final SpatialReference spatialReference;
  private Envelope extent;

  public EnvelopeBuilder(SpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  /** Starts from the envelope (empty when null). */
  public EnvelopeBuilder(Envelope envelope) {
    this(envelope == null ? null : envelope.getSpatialReference());
    extent = envelope == null || envelope.isEmpty() ? null : envelope;
  }

  /** Takes in the envelope, projected to the builder's reference first when they differ. */
  public void unionOf(Envelope envelope) {
    if (envelope == null || envelope.isEmpty()) {
      return;
    }
    Envelope e = envelope;
    if (spatialReference != null && e.getSpatialReference() != null
        && !spatialReference.equals(e.getSpatialReference())) {
      e = (Envelope) GeometryEngine.project(e, spatialReference);
    }
    extent = extent == null ? new Envelope(e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax(), spatialReference)
        : new Envelope(Math.min(extent.getXMin(), e.getXMin()), Math.min(extent.getYMin(), e.getYMin()),
            Math.max(extent.getXMax(), e.getXMax()), Math.max(extent.getYMax(), e.getYMax()), spatialReference);
  }

  public void unionOf(Point point) {
    if (point != null) {
      unionOf(point.getExtent());
    }
  }

  public Envelope getExtent() {
    return toGeometry();
  }

  /** The envelope so far; empty (NaN corners) when nothing was taken in. */
  public Envelope toGeometry() {
    return extent != null ? extent
        : new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, spatialReference);
  }
}
