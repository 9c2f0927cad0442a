/*
 * Supplies the one navigation action from the troubleshoot screen to the logs screen, which
 * carries only its resource id.
 */
package com.esri.workforce.profile;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.workforce.R;

public class TroubleshootFragmentDirections {
  private TroubleshootFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionTroubleshootFragmentToLogsFragment() {
    return new ActionOnlyNavDirections(R.id.action_troubleshoot_fragment_to_logs_fragment);
  }
}
