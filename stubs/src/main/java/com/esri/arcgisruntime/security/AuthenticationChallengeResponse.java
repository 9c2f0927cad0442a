// Stand-in for the map runtime's security.AuthenticationChallengeResponse: a handler's answer.
package com.esri.arcgisruntime.security;

public final class AuthenticationChallengeResponse {

  public enum Action {
    CONTINUE_WITH_CREDENTIAL,
    CONTINUE_AFTER_APPLYING_CLIENT_CERT,
    CONTINUE_WITH_SELF_SIGNED_RESPONSE,
    CANCEL
  }

  private final Action action;
  private final Object parameter;

  /** parameter: the Credential, CertificateCredential or SelfSignedResponse the action goes on with. */
  public AuthenticationChallengeResponse(Action action, Object parameter) {
    this.action = action;
    this.parameter = parameter;
  }

  Action getAction() {
    return action;
  }

  Object getParameter() {
    return parameter;
  }
}
