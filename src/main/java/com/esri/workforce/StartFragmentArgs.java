/*
 * Carries the start screen's one argument, the boolean shouldCheckMDM, between a Bundle and a
 * typed object. fromBundle and toBundle both fall back to true when the key is absent, so a screen
 * opened without arguments sees true. Builder fills the same kind of map, and build copies it into
 * a new instance.
 */
package com.esri.workforce;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class StartFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value; every getter unboxes the value, which needs the key
   * to be present.
   */
  private final HashMap arguments = new HashMap();

  private StartFragmentArgs() {
  }

  private StartFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static StartFragmentArgs fromBundle(Bundle bundle) {
    StartFragmentArgs __result = new StartFragmentArgs();
    // Sets the class loader before reading so the Bundle can unparcel its contents with this app's
    // classes.
    bundle.setClassLoader(StartFragmentArgs.class.getClassLoader());
    // A missing key falls back to true; a present key is read as stored, so a Bundle holding false
    // yields getShouldCheckMDM() == false.
    if (bundle.containsKey("shouldCheckMDM")) {
      boolean shouldCheckMDM = bundle.getBoolean("shouldCheckMDM");
      __result.arguments.put("shouldCheckMDM", shouldCheckMDM);
    } else {
      __result.arguments.put("shouldCheckMDM", true);
    }
    return __result;
  }

  public boolean getShouldCheckMDM() {
    return (boolean) arguments.get("shouldCheckMDM");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Uses the same default as fromBundle, so a value survives a round trip through a Bundle and
    // an unset map writes true.
    if (arguments.containsKey("shouldCheckMDM")) {
      boolean shouldCheckMDM = (boolean) arguments.get("shouldCheckMDM");
      __result.putBoolean("shouldCheckMDM", shouldCheckMDM);
    } else {
      __result.putBoolean("shouldCheckMDM", true);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StartFragmentArgs that = (StartFragmentArgs) object;
    if (arguments.containsKey("shouldCheckMDM") != that.arguments.containsKey("shouldCheckMDM")) {
      return false;
    }
    if (getShouldCheckMDM() != that.getShouldCheckMDM()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true hashes to 31*1+1 = 32 and false to 31.
    result = 31 * result + (getShouldCheckMDM() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StartFragmentArgs{"
        + "shouldCheckMDM=" + getShouldCheckMDM()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from a copy of an existing instance's map, so later setters leave the original
     * unchanged.
     */
    public Builder(StartFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public StartFragmentArgs build() {
      // Copies the builder's map as it stands; the builder supplies no default, so
      // setShouldCheckMDM must be called before build for getShouldCheckMDM to unbox a value.
      StartFragmentArgs result = new StartFragmentArgs(arguments);
      return result;
    }

    public Builder setShouldCheckMDM(boolean shouldCheckMDM) {
      this.arguments.put("shouldCheckMDM", shouldCheckMDM);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getShouldCheckMDM() {
      return (boolean) arguments.get("shouldCheckMDM");
    }
  }
}
