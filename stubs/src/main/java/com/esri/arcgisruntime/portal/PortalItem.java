// Stand-in for the map runtime's portal.PortalItem: an item of a portal, answered from the stand-in
// server folder (io.StandInServer) in the portal's REST layout:
//   <portal>/sharing/rest/content/items/<id>.json                  the item JSON
//   <portal>/sharing/rest/content/items/<id>/data.json             the item's data
//   <portal>/sharing/rest/content/items/<id>/info/<thumbnail>      its thumbnail, named by "thumbnail"
//                                                                  (e.g. "thumbnail/map.png")
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.io.StandInServer;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PortalItem extends Item {
  private final Portal portal;
  private final String itemId;
  private volatile byte[] thumbnailData;

  /** The item of that id; loading reads it. */
  public PortalItem(Portal portal, String itemId) {
    this.portal = portal;
    this.itemId = itemId;
  }

  /** An item a search found: loaded from its JSON. */
  PortalItem(Portal portal, Map<String, Object> json) {
    this(portal, json.get("id") instanceof String ? (String) json.get("id") : "");
    setJson(json);
    loadAsync();
  }

  public Portal getPortal() {
    return portal;
  }

  @Override
  public String getItemId() {
    return itemId;
  }

  private String itemUrl() {
    return portal.getSharingUrl() + "/content/items/" + itemId;
  }

  /** Loads the portal first; a load that fails fails the item's load with the same error. */
  @Override
  protected void onLoad() throws Exception {
    if (!getJson().isEmpty()) {
      return;
    }
    portal.loadAsync();
    if (portal.getLoadError() != null) {
      throw portal.getLoadError();
    }
    try {
      setJson(StandInServer.readObject(itemUrl()));
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
  }

  /** The "url" of the item's service (a feature service item's FeatureServer URL). */
  public String getServiceUrl() {
    Object url = getJson().get("url");
    return url instanceof String ? (String) url : null;
  }

  /** The bytes set with setThumbnailData, else the thumbnail file; null when the item has none. */
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return StandInFuture.run(() -> {
      byte[] data = thumbnailData;
      Object thumbnail = getJson().get("thumbnail");
      if (data != null || !(thumbnail instanceof String)) {
        return data;
      }
      try {
        return StandInServer.readBytes(itemUrl() + "/info/" + thumbnail);
      } catch (Exception e) {
        throw StandInServer.failure(e);
      }
    });
  }

  /** Keeps the thumbnail's bytes with this item (not sent to the portal). */
  public void setThumbnailData(byte[] data) {
    thumbnailData = data;
  }

  /** The item's data (a web map's JSON, for one). */
  public ListenableFuture<InputStream> fetchDataAsync() {
    return StandInFuture.run(() -> {
      try {
        return new ByteArrayInputStream(StandInServer.read(itemUrl() + "/data").getBytes(StandardCharsets.UTF_8));
      } catch (Exception e) {
        throw StandInServer.failure(e);
      }
    });
  }
}
