// Stand-in for the map runtime's data.Attachment: a file attached to a feature, its bytes kept by
// the feature's table.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class Attachment {
  final ArcGISFeatureTable table;
  final long featureId;
  private final long id;
  private final String name;
  private final String contentType;
  private final long size;

  Attachment(ArcGISFeatureTable table, long featureId, long id, String name, String contentType, long size) {
    this.table = table;
    this.featureId = featureId;
    this.id = id;
    this.name = name;
    this.contentType = contentType;
    this.size = size;
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getContentType() {
    return contentType;
  }

  public long getSize() {
    return size;
  }

  /**
   * Unlike the map runtime's asynchronous fetch, this stub reads the table's bytes on the calling
   * thread before returning.
   */
  public ListenableFuture<InputStream> fetchDataAsync() {
    return StandInFuture.run(() -> new ByteArrayInputStream(table.attachmentData(featureId, id)));
  }
}
