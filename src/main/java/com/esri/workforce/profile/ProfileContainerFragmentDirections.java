/*
 * Describes the single navigation action from the profile container to the start destination, with
 * one optional boolean argument, shouldCheckMDM. Callers get a builder from actionProfileToStart,
 * may call setShouldCheckMDM, and then hand the object to navigation. Navigation reads getActionId
 * and getArguments. An unset flag reads as false everywhere, but equality still tells an unset
 * flag apart from one that was explicitly set.
 */
package com.esri.workforce.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.workforce.R;

import java.util.HashMap;

public class ProfileContainerFragmentDirections {
  private ProfileContainerFragmentDirections() {
  }

  @NonNull
  public static ActionProfileToStart actionProfileToStart() {
    return new ActionProfileToStart();
  }

  @SuppressWarnings("ALL")
  public static class ActionProfileToStart implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionProfileToStart() {
    }

    @NonNull
    public ActionProfileToStart setShouldCheckMDM(boolean shouldCheckMDM) {
      // The boolean is autoboxed into the raw map, and the setter returns this so that calls can
      // be chained.
      this.arguments.put("shouldCheckMDM", shouldCheckMDM);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (arguments.containsKey("shouldCheckMDM")) {
        boolean shouldCheckMDM = (boolean) arguments.get("shouldCheckMDM");
        result.putBoolean("shouldCheckMDM", shouldCheckMDM);
      } else {
        // When the flag was never set, the bundle still carries false, so the receiving side
        // always finds the key.
        result.putBoolean("shouldCheckMDM", false);
      }
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_profile_to_start;
    }

    @SuppressWarnings("unchecked")
    public boolean getShouldCheckMDM() {
      // Falls back to the same default that getArguments() uses when unset
      if (!arguments.containsKey("shouldCheckMDM")) {
        return false;
      }
      return (boolean) arguments.get("shouldCheckMDM");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      ActionProfileToStart that = (ActionProfileToStart) object;
      // A builder with the flag unset and one with it set to false are unequal here. Both still
      // hash alike, because hashCode only uses the read value.
      if (arguments.containsKey("shouldCheckMDM") != that.arguments.containsKey("shouldCheckMDM")) {
        return false;
      }
      if (getShouldCheckMDM() != that.getShouldCheckMDM()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For example, with the flag true the result becomes 31*1+1 = 32, and then 31*32 plus the
      // action id.
      result = 31 * result + (getShouldCheckMDM() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProfileToStart(actionId=" + getActionId() + "){"
          + "shouldCheckMDM=" + getShouldCheckMDM()
          + "}";
    }
  }
}
