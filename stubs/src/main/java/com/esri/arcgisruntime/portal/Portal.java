// Stand-in for the map runtime's portal.Portal: a portal (or the cloud portal) reached at its URL,
// answered from the stand-in server folder (io.StandInServer); signing in through security.StandInSignIn.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.StandInServer;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.esri.arcgisruntime.security.StandInSignIn;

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
