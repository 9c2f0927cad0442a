/*
 * Reads, holds and writes the two arguments of the map details screen: a required portal item JSON
 * string and a thumbnail. The thumbnail key must be present, but its value may be null. fromBundle
 * checks an incoming Bundle and copies the values into a private map. The getters read from that
 * map, and toBundle writes the same keys back out. The instance has no setters. Changes go through
 * Builder, which works on its own copy of the map and yields a new instance.
 */
package com.esri.workforce.browse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class MapDetailsFragmentArgs implements NavArgs {
  /**
   * After fromBundle succeeds, or after build from a Builder made from values, both keys are
   * present.
   */
  private final HashMap arguments = new HashMap();

  private MapDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private MapDetailsFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later setter calls on the Builder that produced this map do
    // not change this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MapDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MapDetailsFragmentArgs __result = new MapDetailsFragmentArgs();
    // Setting the class loader lets Parcelable values such as the Bitmap be unparcelled with the
    // app's classes.
    bundle.setClassLoader(MapDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("portalItemJson")) {
      String portalItemJson;
      portalItemJson = bundle.getString("portalItemJson");
      // A key that is present but holds null is rejected just like a missing key, so
      // getPortalItemJson never returns null for an instance built here.
      if (portalItemJson == null) {
        throw new IllegalArgumentException("Argument \"portalItemJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("portalItemJson", portalItemJson);
    } else {
      // No default value exists, so a Bundle without the JSON key cannot produce arguments.
      throw new IllegalArgumentException("Required argument \"portalItemJson\" is missing and does not have an android:defaultValue");
    }
    // The thumbnail key is required, but bundle.get may return null. In that case null is stored
    // and getThumbnail returns null.
    if (bundle.containsKey("thumbnail")) {
      Bitmap thumbnail;
      // Bitmap is Parcelable, so this condition holds and the stored object is simply cast back to
      // Bitmap.
      if (Parcelable.class.isAssignableFrom(Bitmap.class) || Serializable.class.isAssignableFrom(Bitmap.class)) {
        thumbnail = (Bitmap) bundle.get("thumbnail");
      } else {
        throw new UnsupportedOperationException(Bitmap.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("thumbnail", thumbnail);
    } else {
      throw new IllegalArgumentException("Required argument \"thumbnail\" is missing and does not have an android:defaultValue");
    }
    return __result;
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("portalItemJson")) {
      String portalItemJson = (String) arguments.get("portalItemJson");
      __result.putString("portalItemJson", portalItemJson);
    }
    if (arguments.containsKey("thumbnail")) {
      Bitmap thumbnail = (Bitmap) arguments.get("thumbnail");
      // A null thumbnail also takes the Parcelable path, so the Bundle that comes out keeps the
      // key with a null value and fromBundle accepts it again.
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    MapDetailsFragmentArgs that = (MapDetailsFragmentArgs) object;
    if (arguments.containsKey("portalItemJson") != that.arguments.containsKey("portalItemJson")) {
      return false;
    }
    // The JSON string is compared with null handling on both sides, after the key-presence check
    // just above.
    if (getPortalItemJson() != null ? !getPortalItemJson().equals(that.getPortalItemJson()) : that.getPortalItemJson() != null) {
      return false;
    }
    if (arguments.containsKey("thumbnail") != that.arguments.containsKey("thumbnail")) {
      return false;
    }
    if (getThumbnail() != null ? !getThumbnail().equals(that.getThumbnail()) : that.getThumbnail() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // No action id is mixed in here. With both values null the hash goes 1, then 31, then 961.
    result = 31 * result + (getPortalItemJson() != null ? getPortalItemJson().hashCode() : 0);
    result = 31 * result + (getThumbnail() != null ? getThumbnail().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MapDetailsFragmentArgs{"
        + "portalItemJson=" + getPortalItemJson()
        + ", thumbnail=" + getThumbnail()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(MapDetailsFragmentArgs original) {
      // The Builder copies the original's map, so editing it leaves the original instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String portalItemJson, @Nullable Bitmap thumbnail) {
      if (portalItemJson == null) {
        throw new IllegalArgumentException("Argument \"portalItemJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("portalItemJson", portalItemJson);
      this.arguments.put("thumbnail", thumbnail);
    }

    @NonNull
    public MapDetailsFragmentArgs build() {
      // The private constructor copies this map, so the Builder can be changed and built again
      // without affecting instances it already returned.
      MapDetailsFragmentArgs result = new MapDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPortalItemJson(@NonNull String portalItemJson) {
      if (portalItemJson == null) {
        throw new IllegalArgumentException("Argument \"portalItemJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("portalItemJson", portalItemJson);
      return this;
    }

    @NonNull
    public Builder setThumbnail(@Nullable Bitmap thumbnail) {
      this.arguments.put("thumbnail", thumbnail);
      return this;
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
  }
}
