// Stand-in for the map runtime's data.ArcGISFeature: a feature of an ArcGIS feature table, with
// attachments kept by its table.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import java.util.List;
import java.util.Map;

public class ArcGISFeature extends Feature implements Loadable {
  private final ArcGISFeatureTable table;
  /** A feature comes with all its fields, so loading has nothing left to fetch. */
  private final StandInLoadable loadable = new StandInLoadable() {
    @Override
    protected void onLoad() {
    }
  };

  ArcGISFeature(ArcGISFeatureTable table, Map<String, Object> attributes, Geometry geometry) {
    super(table, attributes, geometry);
    this.table = table;
  }

  @Override
  public ArcGISFeatureTable getFeatureTable() {
    return table;
  }

  /** Drops this copy's attributes and geometry; the table's row stays as it is. */
  public void close() {
    attributes.clear();
    geometry = null;
  }

  /**
   * The fetch runs on the calling thread, and the future comes back already done, unlike the
   * runtime, which completes it later; the add, delete and update calls below work the same way.
   */
  public ListenableFuture<List<Attachment>> fetchAttachmentsAsync() {
    return StandInFuture.run(() -> table.attachments(objectId()));
  }

  public ListenableFuture<Attachment> addAttachmentAsync(byte[] data, String contentType, String name) {
    return StandInFuture.run(() -> table.addAttachment(objectId(), data, contentType, name));
  }

  public ListenableFuture<Void> deleteAttachmentAsync(Attachment attachment) {
    return StandInFuture.run(() -> {
      table.deleteAttachment(objectId(), own(attachment).getId());
      return null;
    });
  }

  public ListenableFuture<Void> updateAttachmentAsync(Attachment attachment, byte[] data, String contentType,
      String name) {
    return StandInFuture.run(() -> {
      table.updateAttachment(objectId(), own(attachment).getId(), data, contentType, name);
      return null;
    });
  }

  private long objectId() {
    table.ensureLoaded();
    Object id = attributes.get(table.getObjectIdField());
    if (!(id instanceof Number)) {
      throw ArcGISFeatureTable.error("The feature has no object id; add it to its table first.", null);
    }
    return ((Number) id).longValue();
  }

  private Attachment own(Attachment attachment) {
    if (attachment == null || attachment.table != table || attachment.featureId != objectId()) {
      throw ArcGISFeatureTable.error("The attachment does not belong to this feature.", null);
    }
    return attachment;
  }

  @Override
  public LoadStatus getLoadStatus() {
    return loadable.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return loadable.getLoadError();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    loadable.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return loadable.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    loadable.addLoadStatusChangedListener(listener);
  }

  @Override
  public void loadAsync() {
    loadable.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    loadable.retryLoadAsync();
  }
}
