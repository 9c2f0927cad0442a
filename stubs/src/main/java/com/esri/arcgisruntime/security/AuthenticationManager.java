// Stand-in for the map runtime's security.AuthenticationManager: the process-wide sign-in settings
// (challenge handler, OAuth configurations) and the CredentialCache of signed-in portals.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AuthenticationManager {
  private static volatile AuthenticationChallengeHandler challengeHandler;
  private static final List<OAuthConfiguration> oAuthConfigurations = new CopyOnWriteArrayList<>();

  private AuthenticationManager() {
  }

  public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler handler) {
    challengeHandler = handler;
  }

  static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
    return challengeHandler;
  }

  public static void addOAuthConfiguration(OAuthConfiguration configuration) {
    oAuthConfigurations.add(configuration);
  }

  public static void clearOAuthConfigurations() {
    oAuthConfigurations.clear();
  }

  /** The stand-in servers have no certificates, so none is ever trusted and none is left to clear. */
  public static void clearTrustedCertificates() {
  }

  /**
   * The signed-in portals: per sign-in URL the user name, a token made from the password
   * (StandInSignIn.token), never the password itself, and when that token expires (epoch
   * milliseconds, SESSION_LIFETIME after the sign-in). toJson / restoreFromJson carry it across
   * runs as {"credentials":[{"url":…,"username":…,"token":…,"expires":…}]}.
   */
  public static final class CredentialCache {

    public interface CredentialCacheChangedListener {
      void credentialCacheChanged();
    }

    /** How long a sign-in stays valid without signing in again: two weeks. */
    static final long SESSION_LIFETIME = 14L * 24 * 60 * 60 * 1000;

    /** url -> {username, token, expires} */
    private static final Map<String, String[]> entries = new LinkedHashMap<>();
    private static final List<CredentialCacheChangedListener> listeners = new CopyOnWriteArrayList<>();

    private CredentialCache() {
    }

    public static void addCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
      listeners.add(listener);
    }

    public static void clear() {
      synchronized (entries) {
        entries.clear();
      }
      changed();
    }

    /** Signing out: the folder servers keep no sessions, so nothing is left to revoke once cleared. */
    public static ListenableFuture<Boolean> removeAndRevokeAllCredentialsAsync() {
      return StandInFuture.run(() -> {
        clear();
        return true;
      });
    }

    public static String toJson() {
      JsonArray credentials = new JsonArray();
      synchronized (entries) {
        for (Map.Entry<String, String[]> entry : entries.entrySet()) {
          JsonObject credential = new JsonObject();
          credential.addProperty("url", entry.getKey());
          credential.addProperty("username", entry.getValue()[0]);
          credential.addProperty("token", entry.getValue()[1]);
          credential.addProperty("expires", Long.parseLong(entry.getValue()[2]));
          credentials.add(credential);
        }
      }
      JsonObject json = new JsonObject();
      json.add("credentials", credentials);
      return json.toString();
    }

    /** Replaces the cache with what toJson wrote; an empty text gives an empty cache. */
    public static void restoreFromJson(String json) {
      Map<String, String[]> restored = new LinkedHashMap<>();
      if (json != null && !json.trim().isEmpty()) {
        JsonArray credentials = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("credentials");
        for (JsonElement element : credentials) {
          JsonObject credential = element.getAsJsonObject();
          restored.put(credential.get("url").getAsString(), new String[] {
              credential.get("username").getAsString(), credential.get("token").getAsString(),
              credential.get("expires").getAsString()});
        }
      }
      synchronized (entries) {
        entries.clear();
        entries.putAll(restored);
      }
      changed();
    }

    /** {username, token, expires} signed in at url, or null. */
    static String[] find(String url) {
      synchronized (entries) {
        return entries.get(url);
      }
    }

    static void put(String url, String username, String token) {
      synchronized (entries) {
        entries.put(url, new String[] {username, token, String.valueOf(System.currentTimeMillis() + SESSION_LIFETIME)});
      }
      changed();
    }

    static void remove(String url) {
      synchronized (entries) {
        if (entries.remove(url) == null) {
          return;
        }
      }
      changed();
    }

    private static void changed() {
      for (CredentialCacheChangedListener listener : new ArrayList<>(listeners)) {
        listener.credentialCacheChanged();
      }
    }
  }
}
