// Stand-in for the map runtime's io.RequestConfiguration: how a request is sent.
package com.esri.arcgisruntime.io;

public final class RequestConfiguration {

  /**
   * Whether a request that needs a sign-in asks the challenge handler. The stand-in server answers
   * requests from its folder without a sign-in, so a request never raises a challenge and this
   * only records the caller's wish.
   */
  private boolean issueAuthenticationChallenge = true;

  public boolean getIssueAuthenticationChallenge() {
    return issueAuthenticationChallenge;
  }

  public void setIssueAuthenticationChallenge(boolean issueAuthenticationChallenge) {
    this.issueAuthenticationChallenge = issueAuthenticationChallenge;
  }
}
