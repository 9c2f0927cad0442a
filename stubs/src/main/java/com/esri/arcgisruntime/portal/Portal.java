// Stand-in for the map runtime's portal.Portal: a portal (or the cloud portal) reached at its URL,
// answered from the stand-in server folder (io.StandInServer); signing in through security.StandInSignIn.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.StandInServer;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.esri.arcgisruntime.security.StandInSignIn;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Portal extends StandInLoadable implements RemoteResource {
  private final String uri;
  private final boolean loginRequired;
  private volatile PortalInfo portalInfo;
  private volatile PortalUser user;

  public Portal(String url) {
    this(url, false);
  }

  /** loginRequired: loading signs in; otherwise only a sign-in already in the CredentialCache is used. */
  public Portal(String url, boolean loginRequired) {
    this.uri = url;
    this.loginRequired = loginRequired;
  }

  @Override
  public String getUri() {
    return uri;
  }

  public String getSharingUrl() {
    return signInUrl() + "/sharing/rest";
  }

  /** Null until loaded. */
  public PortalInfo getPortalInfo() {
    return portalInfo;
  }

  /** The signed-in user; null until loaded and for an anonymous portal. */
  public PortalUser getUser() {
    return user;
  }

  /** Reads portals/self, then signs in when it must and loads the user. */
  @Override
  protected void onLoad() throws Exception {
    PortalInfo info;
    try {
      info = new PortalInfo(StandInServer.readObject(getSharingUrl() + "/portals/self"));
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
    if (loginRequired || StandInSignIn.hasCredential(signInUrl())) {
      String username = StandInSignIn.signIn(this, signInUrl(), getSharingUrl() + "/community/users/");
      PortalUser signedIn = new PortalUser(this, username);
      signedIn.loadAsync();
      if (signedIn.getLoadError() != null) {
        throw signedIn.getLoadError();
      }
      user = signedIn;
    }
    portalInfo = info;
  }

  /**
   * One page of the items that match the query, out of the item files of this portal
   * (sharing/rest/content/items/<id>.json, in id order; see StandInItemQuery for the query). Loads
   * the portal first.
   */
  public ListenableFuture<PortalQueryResultSet<PortalItem>> findItemsAsync(PortalQueryParameters parameters) {
    return StandInFuture.run(() -> {
      loadAsync();
      if (getLoadError() != null) {
        throw getLoadError();
      }
      List<Map<String, Object>> found = new ArrayList<>();
      try {
        Predicate<Map<String, Object>> query = StandInItemQuery.parse(parameters.getQuery());
        String items = getSharingUrl() + "/content/items/";
        for (String id : StandInServer.names(items)) {
          Map<String, Object> item = StandInServer.readObject(items + id);
          if (query.test(item)) {
            found.add(item);
          }
        }
      } catch (Exception e) {
        throw StandInServer.failure(e);
      }
      int first = Math.max(parameters.getStartIndex(), 1) - 1;
      int end = Math.min(found.size(), first + Math.max(parameters.getLimit(), 1));
      List<PortalItem> page = new ArrayList<>();
      for (Map<String, Object> item : found.subList(Math.min(first, end), end)) {
        page.add(new PortalItem(this, item));
      }
      PortalQueryParameters nextPage = end < found.size()
          ? new PortalQueryParameters(parameters.getQuery(), parameters.getLimit(), end + 1) : null;
      return new PortalQueryResultSet<>(page, nextPage);
    });
  }

  /** The body the URL answers, as text. */
  public ListenableFuture<String> sendRequestAsync(String url) {
    return request(url);
  }

  /** The body the URL answers to a POST, as text; the folder server answers it as it answers a GET. */
  public ListenableFuture<String> postRequestAsync(String url) {
    return request(url);
  }

  private static ListenableFuture<String> request(String url) {
    return StandInFuture.run(() -> {
      try {
        return StandInServer.read(url);
      } catch (Exception e) {
        throw StandInServer.failure(e);
      }
    });
  }

  private String signInUrl() {
    return uri.replaceAll("/+$", "");
  }
}
