/*
 * Builds the navigation actions shared by the screens whose Directions classes forward here. Most
 * actions carry only an action id and no arguments. quickLookContent is the one that carries data,
 * an array of QuickLookItem, kept in a map until the navigation library asks for a Bundle through
 * getArguments. The id from getActionId is resolved against the navigation graph once the action
 * is passed to a NavController.
 */
package com.esri.workforce;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.utilities.attachments.QuickLookItem;

import java.util.Arrays;
import java.util.HashMap;

public class BottomSheetNavigationDirections {
  private BottomSheetNavigationDirections() {
  }

  public static NavDirections popupContent() {
    return new ActionOnlyNavDirections(R.id.popup_content);
  }

  public static NavDirections popupContentWithPopUpTo() {
    return new ActionOnlyNavDirections(R.id.popup_content_with_popUpTo);
  }

  public static NavDirections actionGlobalLayersFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_layersFragment);
  }

  public static NavDirections actionGlobalLegendFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_legendFragment);
  }

  public static NavDirections actionGlobalSyncFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_syncFragment);
  }

  public static NavDirections actionGlobalAssignmentDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_assignmentDetailsFragment);
  }

  public static NavDirections actionGlobalWorkerDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_workerDetailsFragment);
  }

  public static NavDirections actionGlobalResultList() {
    return new ActionOnlyNavDirections(R.id.action_global_result_list);
  }

  /**
   * Returns a new action on each call; the constructor rejects null.
   */
  public static QuickLookContent quickLookContent(QuickLookItem[] quickLookItems) {
    return new QuickLookContent(quickLookItems);
  }

  public static class QuickLookContent implements NavDirections {
    /**
     * Raw map from argument name to value; getArguments and equals test whether the key is present
     * rather than reading a field.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null up front, so every instance holds the key from construction on.
     */
    private QuickLookContent(QuickLookItem[] quickLookItems) {
      if (quickLookItems == null) {
        throw new IllegalArgumentException("Argument \"quickLookItems\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("quickLookItems", quickLookItems);
    }

    /**
     * Replaces the stored array and returns this for chaining; it refuses null just as the
     * constructor does, so the key never goes missing.
     */
    public QuickLookContent setQuickLookItems(QuickLookItem[] quickLookItems) {
      if (quickLookItems == null) {
        throw new IllegalArgumentException("Argument \"quickLookItems\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("quickLookItems", quickLookItems);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("quickLookItems")) {
        QuickLookItem[] quickLookItems = (QuickLookItem[]) arguments.get("quickLookItems");
        __result.putParcelableArray("quickLookItems", quickLookItems);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.quickLook_content;
    }

    @SuppressWarnings("unchecked")
    public QuickLookItem[] getQuickLookItems() {
      return (QuickLookItem[]) arguments.get("quickLookItems");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      QuickLookContent that = (QuickLookContent) object;
      if (arguments.containsKey("quickLookItems") != that.arguments.containsKey("quickLookItems")) {
        return false;
      }
      if (getQuickLookItems() != null ? !getQuickLookItems().equals(that.getQuickLookItems()) : that.getQuickLookItems() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the array's content hash and the action id with the multiplier 31; an empty array
      // gives 31*1+1 = 32, then 31*32 + id = 992 + id.
      int result = 1;
      result = 31 * result + java.util.Arrays.hashCode(getQuickLookItems());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The array is concatenated with its default Object.toString, so the text shows a type and
      // hash, not the items.
      return "QuickLookContent(actionId=" + getActionId() + "){"
          + "quickLookItems=" + getQuickLookItems()
          + "}";
    }
  }
}
