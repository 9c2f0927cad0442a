/*
 * Builds argument-free actions from the profile screen to the about screen and the troubleshoot
 * screen. Each action is an ActionOnlyNavDirections wrapping one resource id.
 */
package com.esri.workforce.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.workforce.R;

public class ProfileFragmentDirections {
  /**
   * The private constructor leaves the static factories as the only entry points.
   */
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionProfileToAbout() {
    return new ActionOnlyNavDirections(R.id.action_profile_to_about);
  }

  @NonNull
  public static NavDirections actionProfileFragmentToTroubleshootFragment() {
    return new ActionOnlyNavDirections(R.id.action_profile_fragment_to_troubleshoot_fragment);
  }
}
