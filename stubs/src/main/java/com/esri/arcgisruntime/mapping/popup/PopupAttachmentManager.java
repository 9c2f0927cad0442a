// Stand-in for the map runtime's mapping.popup.PopupAttachmentManager: the attachments of one
// feature as a popup shows them: those the feature has (fetched) and those added in the popup's
// editing session (kept on the device until PopupManager.finishEditingAsync adds them to the feature).
package com.esri.arcgisruntime.mapping.popup;

import android.graphics.Bitmap;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PopupAttachmentManager {
  private final ArcGISFeature feature;
  /** Where attachment files are written (the app's cache folder). */
  private final File cacheDir;
  private final List<PopupAttachment> fetched = new ArrayList<>();
  private final List<PopupAttachment> added = new ArrayList<>();

  /** Files go to the JVM's temporary folder, which on Android is the app's cache folder. */
  public PopupAttachmentManager(ArcGISFeature feature) {
    this(feature, new File(System.getProperty("java.io.tmpdir")));
  }

  PopupAttachmentManager(ArcGISFeature feature, File cacheDir) {
    this.feature = feature;
    this.cacheDir = new File(cacheDir, "popup_attachments");
  }

  /** Reads the feature's attachments; ones fetched before keep their download. */
  public ListenableFuture<List<PopupAttachment>> fetchAttachmentsAsync() {
    return StandInFuture.run(() -> {
      List<Attachment> attachments = PopupManager.await(feature.fetchAttachmentsAsync());
      synchronized (this) {
        List<PopupAttachment> now = new ArrayList<>();
        for (Attachment attachment : attachments) {
          PopupAttachment known = null;
          for (PopupAttachment old : fetched) {
            if (old.getAttachment().getId() == attachment.getId() && old.getName().equals(attachment.getName())) {
              known = old;
            }
          }
          now.add(known != null ? known : new PopupAttachment(attachment, folder(String.valueOf(attachment.getId()))));
        }
        fetched.clear();
        fetched.addAll(now);
        return getAttachments();
      }
    });
  }

  /** The attachments last fetched, then those added in the editing session. */
  public synchronized List<PopupAttachment> getAttachments() {
    List<PopupAttachment> all = new ArrayList<>(fetched);
    all.addAll(added);
    return Collections.unmodifiableList(all);
  }

  public PopupAttachment addAttachment(String name, String contentType, InputStream data) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n = data.read(buffer); n >= 0; n = data.read(buffer)) {
      bytes.write(buffer, 0, n);
    }
    return add(name, contentType, bytes.toByteArray());
  }

  public PopupAttachment addAttachment(String name, Bitmap bitmap, Bitmap.CompressFormat format) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    if (!bitmap.compress(format, 90, bytes)) {
      throw new IllegalArgumentException("The image could not be compressed as " + format + ".");
    }
    String contentType = format == Bitmap.CompressFormat.JPEG ? "image/jpeg"
        : format == Bitmap.CompressFormat.PNG ? "image/png" : "image/webp";
    return add(name, contentType, bytes.toByteArray());
  }

  private synchronized PopupAttachment add(String name, String contentType, byte[] data) {
    PopupAttachment attachment = new PopupAttachment(name, contentType, data,
        folder("new-" + System.nanoTime()));
    added.add(attachment);
    return attachment;
  }

  private File folder(String id) {
    Object objectId = feature.getAttributes().get(feature.getFeatureTable().getObjectIdField());
    return new File(cacheDir, feature.getFeatureTable().getTableName() + "/" + objectId + "/" + id);
  }

  /** Adds the attachments of the session to the feature; each then stands for its new Attachment. */
  synchronized void applyAdded() throws Exception {
    while (!added.isEmpty()) {
      PopupAttachment attachment = added.get(0);
      attachment.applied(PopupManager.await(feature.addAttachmentAsync(attachment.data(), attachment.getContentType(),
          attachment.getName())));
      added.remove(0);
      fetched.add(attachment);
    }
  }

  synchronized void dropAdded() {
    added.clear();
  }
}
