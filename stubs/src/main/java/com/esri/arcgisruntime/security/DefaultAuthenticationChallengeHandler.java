// Stand-in for the map runtime's security.DefaultAuthenticationChallengeHandler: answers a sign-in
// challenge by asking the user, in a dialog on the given Activity, for a user name and password
// (the OAuth browser round trip is not rebuilt; StandInSignIn checks the pair).
package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class DefaultAuthenticationChallengeHandler implements AuthenticationChallengeHandler {
  private final Activity activity;

  public DefaultAuthenticationChallengeHandler(Activity activity) {
    this.activity = activity;
  }

  /**
   * Blocks the calling (worker) thread until the dialog is answered: OK gives the pair as a
   * UserCredential, Cancel or Back cancels. Called on the main thread, or with the Activity gone,
   * nobody could answer, so it cancels.
   */
  @Override
  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
    AuthenticationChallengeResponse cancel =
        new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
    if (Looper.myLooper() == Looper.getMainLooper() || activity.isFinishing()) {
      return cancel;
    }
    AtomicReference<AuthenticationChallengeResponse> answer = new AtomicReference<>(cancel);
    CountDownLatch answered = new CountDownLatch(1);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (activity.isFinishing()) {
        answered.countDown();
        return;
      }
      EditText username = new EditText(activity);
      username.setHint("User name");
      username.setSingleLine();
      EditText password = new EditText(activity);
      password.setHint("Password");
      password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      LinearLayout fields = new LinearLayout(activity);
      fields.setOrientation(LinearLayout.VERTICAL);
      fields.addView(username);
      fields.addView(password);
      String message = challenge.getRemoteResource() == null ? "" : challenge.getRemoteResource().getUri();
      if (challenge.getException() instanceof com.esri.arcgisruntime.ArcGISRuntimeException) {
        message += "\n" + ((com.esri.arcgisruntime.ArcGISRuntimeException) challenge.getException()).getAdditionalMessage();
      }
      new AlertDialog.Builder(activity)
          .setTitle("Sign in")
          .setMessage(message)
          .setView(fields)
          .setPositiveButton(android.R.string.ok, (dialog, which) -> {
            answer.set(new AuthenticationChallengeResponse(
                AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL,
                new UserCredential(username.getText().toString().trim(), password.getText().toString())));
            answered.countDown();
          })
          .setNegativeButton(android.R.string.cancel, (dialog, which) -> answered.countDown())
          .setOnCancelListener(dialog -> answered.countDown())
          .show();
    });
    try {
      answered.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return cancel;
    }
    return answer.get();
  }
}
