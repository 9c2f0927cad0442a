/*
 * Carries quickLookItems, a required array of QuickLookItem, between a navigation Bundle and typed
 * code. fromBundle reads and checks the array, and toBundle writes it back. Builder starts from
 * existing args or from a fresh array, and build copies its map into a new instance. Every path
 * stores the array under the one key "quickLookItems" in an untyped HashMap, so each getter casts
 * it back to QuickLookItem[].
 */
package com.esri.utilities.attachments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public class QuickLookFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; "quickLookItems" is the only key any method writes.
   */
  private final HashMap arguments = new HashMap();

  private QuickLookFragmentArgs() {
  }

  private QuickLookFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull

  public static QuickLookFragmentArgs fromBundle(@NonNull Bundle bundle) {
        QuickLookFragmentArgs __result = new QuickLookFragmentArgs();
        // Set before reading so the Parcelable elements are unmarshalled with this class's loader,
        // which can load QuickLookItem.
        bundle.setClassLoader(QuickLookFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("quickLookItems")) {
          QuickLookItem[] quickLookItems;
          // getParcelableArray yields a Parcelable[], which cannot be cast to QuickLookItem[], so
          // the elements are copied into a new array of the right type. arraycopy throws
          // ArrayStoreException if any element is not a QuickLookItem.
          Parcelable[] __array = bundle.getParcelableArray("quickLookItems");
          if (__array != null) {
            quickLookItems = new QuickLookItem[__array.length];
            System.arraycopy(__array, 0, quickLookItems, 0, __array.length);
          } else {
            quickLookItems = null;
          }
          // A key that is present with a null value is rejected just like a missing key, so a
          // returned instance always holds a non-null array.
          if (quickLookItems == null) {
            throw new IllegalArgumentException("Argument \"quickLookItems\" is marked as non-null but was passed a null value.");
          }
          __result.arguments.put("quickLookItems", quickLookItems);
        } else {
          throw new IllegalArgumentException("Required argument \"quickLookItems\" is missing and does not have an android:defaultValue");
        }
        return __result;
      }

  
  public QuickLookItem[] getQuickLookItems() {
    return (QuickLookItem[]) arguments.get("quickLookItems");
  }

  
  public Bundle toBundle() {
    Bundle __out = new Bundle();
    // With no entry under the key, nothing is written and the Bundle stays empty.
    if (arguments.containsKey("quickLookItems")) {
      QuickLookItem[] quickLookItems = (QuickLookItem[]) arguments.get("quickLookItems");
      __out.putParcelableArray("quickLookItems", quickLookItems);
    }
    return __out;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    QuickLookFragmentArgs that = (QuickLookFragmentArgs) object;
    // Two args are unequal when only one of them holds the key.
    if (arguments.containsKey("quickLookItems") != that.arguments.containsKey("quickLookItems")) {
      return false;
    }
    if (getQuickLookItems() != null ? !getQuickLookItems().equals(that.getQuickLookItems()) : that.getQuickLookItems() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Arrays.hashCode hashes the array's elements and gives 0 for null, so a null array yields 31
    // * 1 + 0 = 31.
    result = 31 * result + Arrays.hashCode(getQuickLookItems());
    return result;
  }

  @Override
  public String toString() {
    return "QuickLookFragmentArgs{"
        + "quickLookItems=" + getQuickLookItems()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * putAll copies the entries, so setters on the builder leave original unchanged; the array
     * object itself is shared by both.
     */
    public Builder(QuickLookFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull QuickLookItem[] quickLookItems) {
          if (quickLookItems == null) {
            throw new IllegalArgumentException("Argument \"quickLookItems\" is marked as non-null but was passed a null value.");
          }
          this.arguments.put("quickLookItems", quickLookItems);
        }

    @NonNull
    public QuickLookFragmentArgs build() {
      // The private constructor copies the map, so the builder can go on being changed without
      // affecting args already built.
      QuickLookFragmentArgs result = new QuickLookFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setQuickLookItems(@NonNull QuickLookItem[] quickLookItems) {
      // Same non-null rule as fromBundle and the array constructor.
      if (quickLookItems == null) {
        throw new IllegalArgumentException("Argument \"quickLookItems\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("quickLookItems", quickLookItems);
      return this;
    }

    @SuppressWarnings("unchecked")

    public QuickLookItem[] getQuickLookItems() {
      return (QuickLookItem[]) arguments.get("quickLookItems");
    }
  }
}
