// Stand-in for the map runtime's tasks.geodatabase.GenerateGeodatabaseParameters: what a generated
// geodatabase (replica) takes from its feature service.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.ArrayList;
import java.util.List;

public final class GenerateGeodatabaseParameters {

  /** Which way attachment edits go when the replica syncs. */
  public enum AttachmentSyncDirection { NONE, UPLOAD, BIDIRECTIONAL }

  private final List<GenerateLayerOption> layerOptions = new ArrayList<>();
  private Geometry extent;
  private boolean returnAttachments;
  private AttachmentSyncDirection attachmentSyncDirection = AttachmentSyncDirection.NONE;

  /** One option per layer to take; the list may be changed in place. */
  public List<GenerateLayerOption> getLayerOptions() {
    return layerOptions;
  }

  /** The area the layer options that use geometry limit their rows to. */
  public Geometry getExtent() {
    return extent;
  }

  public void setExtent(Geometry extent) {
    this.extent = extent;
  }

  /** Whether the rows' attachments are copied too. */
  public boolean isReturnAttachments() {
    return returnAttachments;
  }

  public void setReturnAttachments(boolean returnAttachments) {
    this.returnAttachments = returnAttachments;
  }

  public AttachmentSyncDirection getAttachmentSyncDirection() {
    return attachmentSyncDirection;
  }

  public void setAttachmentSyncDirection(AttachmentSyncDirection attachmentSyncDirection) {
    this.attachmentSyncDirection = attachmentSyncDirection;
  }
}
