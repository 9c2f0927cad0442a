// Stand-in for the map runtime's security.AuthenticationChallengeHandler: answers sign-in challenges.
package com.esri.arcgisruntime.security;

public interface AuthenticationChallengeHandler {
  /** Called on a worker thread; may block until the user has answered. */
  AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge);
}
