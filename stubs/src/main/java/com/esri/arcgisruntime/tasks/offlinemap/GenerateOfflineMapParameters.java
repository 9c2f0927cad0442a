// Stand-in for the map runtime's tasks.offlinemap.GenerateOfflineMapParameters: what taking a map
// offline copies: the area, whether the basemap comes along, and the attachments of its layers.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;

public final class GenerateOfflineMapParameters {

  /** Which layers' attachments are copied to the device. */
  public enum ReturnLayerAttachmentOption { NONE, ALL_LAYERS }

  private Geometry areaOfInterest;
  private boolean includeBasemap = true;
  private ReturnLayerAttachmentOption returnLayerAttachmentOption = ReturnLayerAttachmentOption.ALL_LAYERS;
  private GenerateGeodatabaseParameters.AttachmentSyncDirection attachmentSyncDirection =
      GenerateGeodatabaseParameters.AttachmentSyncDirection.BIDIRECTIONAL;

  public GenerateOfflineMapParameters(Geometry areaOfInterest) {
    this.areaOfInterest = areaOfInterest;
  }

  /** Rows of layers with shapes are taken where they meet it. */
  public Geometry getAreaOfInterest() {
    return areaOfInterest;
  }

  public void setAreaOfInterest(Geometry areaOfInterest) {
    this.areaOfInterest = areaOfInterest;
  }

  /** Whether the package's map keeps the map's basemap. */
  public boolean isIncludeBasemap() {
    return includeBasemap;
  }

  public void setIncludeBasemap(boolean includeBasemap) {
    this.includeBasemap = includeBasemap;
  }

  public ReturnLayerAttachmentOption getReturnLayerAttachmentOption() {
    return returnLayerAttachmentOption;
  }

  public void setReturnLayerAttachmentOption(ReturnLayerAttachmentOption returnLayerAttachmentOption) {
    this.returnLayerAttachmentOption = returnLayerAttachmentOption;
  }

  /** Which way attachment edits go when the offline map syncs. */
  public GenerateGeodatabaseParameters.AttachmentSyncDirection getAttachmentSyncDirection() {
    return attachmentSyncDirection;
  }

  public void setAttachmentSyncDirection(GenerateGeodatabaseParameters.AttachmentSyncDirection attachmentSyncDirection) {
    this.attachmentSyncDirection = attachmentSyncDirection;
  }
}
