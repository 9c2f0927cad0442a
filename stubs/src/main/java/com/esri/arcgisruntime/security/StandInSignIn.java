// Stand-in helper (no map-runtime type of this name): signing in to a stand-in server.
//
// Users: https://host/<portal path>/sharing/rest/community/users/<name> is the user's JSON
// (<folder>/host/<portal path>/sharing/rest/community/users/<name>.json, see io.StandInServer); its
// "password" field holds the password. A pair matches when that file exists and its password is the
// one given. The OAuth browser round trip is not rebuilt. A saved sign-in expires (see
// AuthenticationManager.CredentialCache): past that time the server refuses to renew it, with
// error 498 (invalid refresh_token), and the user is challenged again with that refusal.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.StandInServer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CancellationException;

public final class StandInSignIn {
  private StandInSignIn() {
  }

  /** Whether the CredentialCache holds a sign-in for signInUrl. */
  public static boolean hasCredential(String signInUrl) {
    return AuthenticationManager.CredentialCache.find(signInUrl) != null;
  }

  /**
   * The user name the resource is signed in as at signInUrl (a credential in the CredentialCache,
   * else the challenge handler's answer, which then lands in the cache). usersUrl is the URL the
   * user files lie under, ending in "/". A refused pair raises the challenge again, with one more
   * failure and the refusal. Throws the ArcGISRuntimeException the load fails with: no handler to ask
   * (cause JsonEmbeddedException 400), a cancelled prompt (cause CancellationException), or a failed
   * request (StandInServer.failure).
   */
  public static String signIn(RemoteResource resource, String signInUrl, String usersUrl) {
    String[] cached = AuthenticationManager.CredentialCache.find(signInUrl);
    Exception lastRefusal = null;
    if (cached != null) {
      String password = passwordOf(usersUrl, cached[0]);
      long expires = Long.parseLong(cached[2]);
      if (System.currentTimeMillis() >= expires) {
        lastRefusal = new JsonEmbeddedException(498, "Invalid token: the refresh_token of " + cached[0]
            + " expired at " + java.time.Instant.ofEpochMilli(expires) + ".");
      } else if (password != null && token(signInUrl, cached[0], password).equals(cached[1])) {
        return cached[0];
      } else {
        lastRefusal = refused("The saved sign-in is no longer valid.");
      }
      AuthenticationManager.CredentialCache.remove(signInUrl);
    }
    AuthenticationChallengeHandler handler = AuthenticationManager.getAuthenticationChallengeHandler();
    if (handler == null) {
      throw refused("A sign-in is required and no challenge handler is set.");
    }
    for (int failures = 0; ; failures++) {
      AuthenticationChallengeResponse response =
          handler.handleChallenge(new AuthenticationChallenge(resource, lastRefusal, failures + 1));
      if (response == null || response.getAction() == AuthenticationChallengeResponse.Action.CANCEL) {
        throw new ArcGISRuntimeException(StandInServer.REQUEST_FAILED,
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Sign-in cancelled.", null,
            new CancellationException("The user cancelled the sign-in."));
      }
      if (response.getParameter() instanceof UserCredential) {
        UserCredential credential = (UserCredential) response.getParameter();
        String password = passwordOf(usersUrl, credential.getUsername());
        if (password != null && password.equals(credential.getPassword())) {
          AuthenticationManager.CredentialCache.put(signInUrl, credential.getUsername(),
              token(signInUrl, credential.getUsername(), password));
          return credential.getUsername();
        }
        lastRefusal = refused("Invalid username or password.");
      } else {
        // a certificate or self-signed answer: the challenge asked for a user name and password
        lastRefusal = refused("A user name and password are required.");
      }
    }
  }

  /** The user's password from the server folder; null when there is no such user. */
  private static String passwordOf(String usersUrl, String username) {
    if (username == null || username.isEmpty() || username.contains("/") || username.startsWith(".")) {
      return null;
    }
    try {
      Object password = StandInServer.readObject(usersUrl + username).get("password");
      return password instanceof String ? (String) password : null;
    } catch (HttpResponseException e) {
      if (e.getStatusCode() == 404) {
        return null;
      }
      throw StandInServer.failure(e);
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
  }

  private static ArcGISRuntimeException refused(String reason) {
    return new ArcGISRuntimeException(StandInServer.REQUEST_FAILED,
        ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Unable to sign in.", reason,
        new JsonEmbeddedException(400, "invalid_request: " + reason));
  }

  /** What the cache keeps instead of the password: SHA-256 of url, user name and password. */
  private static String token(String url, String username, String password) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest((url + "\n" + username + "\n" + password).getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
