// Stand-in for the map runtime's data.FeatureEditResult: how the edit of one feature fared, with its
// attachments' edits.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.Collections;
import java.util.List;

public final class FeatureEditResult extends EditResult {
  private final List<EditResult> attachmentResults;

  /** Made by the stand-ins that apply edits (sync). */
  public FeatureEditResult(EditOperation editOperation, long objectId, String globalId,
      ArcGISRuntimeException error, List<EditResult> attachmentResults) {
    super(editOperation, objectId, globalId, error);
    this.attachmentResults = Collections.unmodifiableList(attachmentResults);
  }

  public List<EditResult> getAttachmentResults() {
    return attachmentResults;
  }

  /** The feature's edit or one of its attachments' edits failed. */
  @Override
  public boolean hasCompletedWithErrors() {
    return super.hasCompletedWithErrors() || attachmentResults.stream().anyMatch(EditResult::hasCompletedWithErrors);
  }
}
