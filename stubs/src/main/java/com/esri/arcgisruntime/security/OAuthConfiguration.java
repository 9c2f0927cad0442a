// Stand-in for the map runtime's security.OAuthConfiguration: the OAuth app registration for a portal.
// The stand-in signs in with a user name and password (see StandInSignIn), so these are only kept.
package com.esri.arcgisruntime.security;

public final class OAuthConfiguration {
  private final String portalUrl;
  private final String clientId;
  private final String redirectUri;
  private final int refreshTokenExpiration;

  public OAuthConfiguration(String portalUrl, String clientId, String redirectUri, int refreshTokenExpiration) {
    this.portalUrl = portalUrl;
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    this.refreshTokenExpiration = refreshTokenExpiration;
  }
}
