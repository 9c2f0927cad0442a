// Stand-in for the map runtime's security.DefaultOAuthIntentReceiver: the Activity the OAuth redirect
// comes back to. The browser round trip is not rebuilt (sign-in asks for a user name and password,
// see DefaultAuthenticationChallengeHandler), so a redirect carries nothing to take in: it closes.
package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.os.Bundle;

public class DefaultOAuthIntentReceiver extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
