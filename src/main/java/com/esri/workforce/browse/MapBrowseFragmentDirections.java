/*
 * Builds the navigation actions that leave the map-browse screen. Two of them carry no arguments.
 * The details action keeps a portal item JSON string and an optional thumbnail in a map keyed by
 * argument name. It turns them into a Bundle only when the navigator calls getArguments. equals
 * and hashCode cover both stored values and the action id, so two detail directions built from the
 * same values are treated as the same navigation.
 */
package com.esri.workforce.browse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.workforce.R;

import java.io.Serializable;
import java.util.HashMap;

public class MapBrowseFragmentDirections {
  private MapBrowseFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBrowseToMain() {
    return new ActionOnlyNavDirections(R.id.action_browse_to_main);
  }

  @NonNull
  public static NavDirections actionBrowseToProfile() {
    return new ActionOnlyNavDirections(R.id.action_browse_to_profile);
  }

  @NonNull
  public static ActionBrowseToDetails actionBrowseToDetails(@NonNull String portalItemJson,
      @Nullable Bitmap thumbnail) {
    // The constructor rejects a null JSON string at run time, because the @NonNull annotation
    // alone does not stop a Java caller from passing null.
    return new ActionBrowseToDetails(portalItemJson, thumbnail);
  }

  public static class ActionBrowseToDetails implements NavDirections {
    /**
     * The key names here must be the ones MapDetailsFragmentArgs.fromBundle reads. Both keys are
     * set from construction onward, even when the thumbnail is null.
     */
    private final HashMap arguments = new HashMap();

    private ActionBrowseToDetails(@NonNull String portalItemJson, @Nullable Bitmap thumbnail) {
      if (portalItemJson == null) {
        throw new IllegalArgumentException("Argument \"portalItemJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("portalItemJson", portalItemJson);
      // The thumbnail key is stored even when its value is null. As a result getArguments always
      // writes a "thumbnail" entry, which the receiving side requires.
      this.arguments.put("thumbnail", thumbnail);
    }

    @NonNull
    public ActionBrowseToDetails setPortalItemJson(@NonNull String portalItemJson) {
      if (portalItemJson == null) {
        throw new IllegalArgumentException("Argument \"portalItemJson\" is marked as non-null but was passed a null value.");
      }
      // Setters replace the stored value and return this, so calls chain, for example
      // actionBrowseToDetails(json, null).setThumbnail(bitmap).
      this.arguments.put("portalItemJson", portalItemJson);
      return this;
    }

    @NonNull
    public ActionBrowseToDetails setThumbnail(@Nullable Bitmap thumbnail) {
      this.arguments.put("thumbnail", thumbnail);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("portalItemJson")) {
        String portalItemJson = (String) arguments.get("portalItemJson");
        __result.putString("portalItemJson", portalItemJson);
      }
      if (arguments.containsKey("thumbnail")) {
        Bitmap thumbnail = (Bitmap) arguments.get("thumbnail");
        // Bitmap implements Parcelable, so this branch takes every value, and a null thumbnail is
        // written as a null Parcelable entry. The Serializable and exception branches only apply
        // to types that are not Parcelable.
        if (Parcelable.class.isAssignableFrom(Bitmap.class) || thumbnail == null) {
          __result.putParcelable("thumbnail", (Parcelable) Parcelable.class.cast(thumbnail));
        } else if (Serializable.class.isAssignableFrom(Bitmap.class)) {
          __result.putSerializable("thumbnail", (Serializable) Serializable.class.cast(thumbnail));
        } else {
          throw new UnsupportedOperationException(Bitmap.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The action id connects this object to the browse-to-details action in the navigation
      // graph.
      return R.id.action_browse_to_details;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPortalItemJson() {
      return (String) arguments.get("portalItemJson");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Bitmap getThumbnail() {
      return (Bitmap) arguments.get("thumbnail");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionBrowseToDetails that = (ActionBrowseToDetails) object;
      // Keys are compared for presence first, then values. This tells an absent key apart from a
      // key that holds null.
      if (arguments.containsKey("portalItemJson") != that.arguments.containsKey("portalItemJson")) {
        return false;
      }
      // The comparison handles null on either side: equal when both are null, otherwise
      // String.equals decides.
      if (getPortalItemJson() != null ? !getPortalItemJson().equals(that.getPortalItemJson()) : that.getPortalItemJson() != null) {
        return false;
      }
      if (arguments.containsKey("thumbnail") != that.arguments.containsKey("thumbnail")) {
        return false;
      }
      if (getThumbnail() != null ? !getThumbnail().equals(that.getThumbnail()) : that.getThumbnail() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Each step multiplies by 31 and adds the next hash, with null counting as 0. With both
      // values null: 1 becomes 31, then 961, then 29791 plus the action id.
      result = 31 * result + (getPortalItemJson() != null ? getPortalItemJson().hashCode() : 0);
      result = 31 * result + (getThumbnail() != null ? getThumbnail().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBrowseToDetails(actionId=" + getActionId() + "){"
          + "portalItemJson=" + getPortalItemJson()
          + ", thumbnail=" + getThumbnail()
          + "}";
    }
  }
}
