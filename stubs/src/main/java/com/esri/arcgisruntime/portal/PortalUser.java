// Stand-in for the map runtime's portal.PortalUser: a user of a portal
// (sharing/rest/community/users/<name>).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.io.StandInServer;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PortalUser extends StandInLoadable {
  private final Portal portal;
  private final String username;
  private volatile Map<String, Object> json = Collections.emptyMap();
  private volatile Map<String, Object> otherJson;

  public PortalUser(Portal portal, String username) {
    this.portal = portal;
    this.username = username;
  }

  private String userUrl() {
    return portal.getSharingUrl() + "/community/users/" + username;
  }

  @Override
  protected void onLoad() throws Exception {
    try {
      Map<String, Object> read = StandInServer.readObject(userUrl());
      Map<String, Object> other = new LinkedHashMap<>(read);
      // the password is the stand-in server's own field (see StandInSignIn), never handed out
      other.keySet().removeAll(Arrays.asList("username", "fullName", "units", "groups", "password"));
      otherJson = Collections.unmodifiableMap(other);
      json = read;
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
  }

  public String getUsername() {
    return json.get("username") instanceof String ? (String) json.get("username") : username;
  }

  public String getFullName() {
    return json.get("fullName") instanceof String ? (String) json.get("fullName") : null;
  }

  /** "metric" or "english" in the user's JSON; null when unset. */
  public UnitSystem getUnits() {
    Object units = json.get("units");
    if ("metric".equals(units)) {
      return UnitSystem.METRIC;
    }
    return "english".equals(units) ? UnitSystem.IMPERIAL : null;
  }

  /** The "groups" array's entries, each by its "id". */
  public List<PortalGroup> getGroups() {
    List<PortalGroup> groups = new ArrayList<>();
    Object list = json.get("groups");
    if (list instanceof List) {
      for (Object group : (List<?>) list) {
        if (group instanceof Map) {
          Object id = ((Map<?, ?>) group).get("id");
          groups.add(new PortalGroup(id instanceof String ? (String) id : null));
        }
      }
    }
    return groups;
  }

  /** The keys of the user's JSON this class has no getter for (null before loading). */
  public Map<String, Object> getUnknownJson() {
    return otherJson;
  }

  /** The image named by "thumbnail", at <user URL>/info/<thumbnail>. */
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    return StandInFuture.run(() -> {
      Object thumbnail = json.get("thumbnail");
      if (!(thumbnail instanceof String)) {
        throw new ArcGISRuntimeException(StandInServer.REQUEST_FAILED,
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "The user has no thumbnail.", null, null);
      }
      try {
        return StandInServer.readBytes(userUrl() + "/info/" + thumbnail);
      } catch (Exception e) {
        throw StandInServer.failure(e);
      }
    });
  }
}
