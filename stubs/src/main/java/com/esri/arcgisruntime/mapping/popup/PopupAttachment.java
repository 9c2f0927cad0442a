// Stand-in for the map runtime's mapping.popup.PopupAttachment: one attachment of a popup's feature.
// Loading downloads its data to a file in the app's cache folder (filePath); one added on the device
// is local and loading writes its data there.
package com.esri.arcgisruntime.mapping.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class PopupAttachment extends StandInLoadable {

  /** What kind of file it is, from its content type. */
  public enum Type { IMAGE, VIDEO, DOCUMENT, OTHER }

  private volatile Attachment attachment;
  private final String name;
  private final String contentType;
  private final long size;
  private final boolean local;
  /** The data of a local attachment. */
  private final byte[] data;
  private final File file;
  private volatile String filePath;

  PopupAttachment(Attachment attachment, File folder) {
    this.attachment = attachment;
    this.name = attachment.getName();
    this.contentType = attachment.getContentType();
    this.size = attachment.getSize();
    this.local = false;
    this.data = null;
    this.file = new File(folder, fileName(name));
  }

  PopupAttachment(String name, String contentType, byte[] data, File folder) {
    this.name = name;
    this.contentType = contentType;
    this.size = data.length;
    this.local = true;
    this.data = data;
    this.file = new File(folder, fileName(name));
  }

  private static String fileName(String name) {
    String bare = name == null ? "" : new File(name).getName();
    return bare.isEmpty() ? "attachment" : bare;
  }

  byte[] data() {
    return data;
  }

  void applied(Attachment attachment) {
    this.attachment = attachment;
  }

  @Override
  protected void onLoad() throws Exception {
    if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
      throw new ArcGISRuntimeException(1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          "Cannot write the attachment.", file.getParent(), null);
    }
    try (OutputStream out = new FileOutputStream(file)) {
      if (data != null) {
        out.write(data);
      } else {
        try (InputStream in = PopupManager.await(attachment.fetchDataAsync())) {
          byte[] buffer = new byte[8192];
          for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
          }
        }
      }
    }
    filePath = file.getPath();
  }

  /** The feature's attachment; null for one added on the device and not yet applied. */
  public Attachment getAttachment() {
    return attachment;
  }

  public String getName() {
    return name;
  }

  public String getContentType() {
    return contentType;
  }

  /** Bytes. */
  public long getSize() {
    return size;
  }

  /** True for an attachment added on the device (its data is here, nothing to download). */
  public boolean isLocal() {
    return local;
  }

  /** The file of its data; null until loaded. */
  public String getFilePath() {
    return filePath;
  }

  public Type getType() {
    String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
    if (type.startsWith("image/")) {
      return Type.IMAGE;
    }
    if (type.startsWith("video/")) {
      return Type.VIDEO;
    }
    if (type.startsWith("text/") || type.equals("application/pdf") || type.equals("application/rtf")
        || type.equals("application/msword") || type.startsWith("application/vnd.ms-")
        || type.startsWith("application/vnd.openxmlformats-officedocument.")
        || type.startsWith("application/vnd.oasis.opendocument.")) {
      return Type.DOCUMENT;
    }
    return Type.OTHER;
  }

  /** A width x height picture of a loaded image or video (cropped to fit); fails for other kinds. */
  public ListenableFuture<Bitmap> createThumbnailAsync(int width, int height) {
    return StandInFuture.run(() -> {
      if (getLoadStatus() != LoadStatus.LOADED) {
        throw new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
            "The attachment " + name + " is not loaded.", null);
      }
      Bitmap picture = getType() == Type.IMAGE ? BitmapFactory.decodeFile(filePath)
          : getType() == Type.VIDEO ? ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND)
          : null;
      if (picture == null) {
        throw new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
            "No picture can be made of " + name + " (" + contentType + ").", null);
      }
      return ThumbnailUtils.extractThumbnail(picture, width, height);
    });
  }
}
