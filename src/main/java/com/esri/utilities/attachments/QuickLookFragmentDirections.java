/*
 * Gives QuickLookFragment code its own entry point for navigation actions by forwarding each call
 * to the static method of the same name in BottomSheetNavigationDirections. It holds no state, and
 * every returned object comes straight from that class.
 */
package com.esri.utilities.attachments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.workforce.BottomSheetNavigationDirections;

public class QuickLookFragmentDirections {
  /**
   * With the constructor private, the static methods are the only way to use this class.
   */
  private QuickLookFragmentDirections() {
  }

  @NonNull

  public static NavDirections popupContent() {
    return BottomSheetNavigationDirections.popupContent();
  }

  @NonNull

  public static NavDirections popupContentWithPopUpTo() {
    return BottomSheetNavigationDirections.popupContentWithPopUpTo();
  }

  
  public static NavDirections actionGlobalLayersFragment() {
    return BottomSheetNavigationDirections.actionGlobalLayersFragment();
  }

  
  public static NavDirections actionGlobalLegendFragment() {
    return BottomSheetNavigationDirections.actionGlobalLegendFragment();
  }

  
  public static NavDirections actionGlobalSyncFragment() {
    return BottomSheetNavigationDirections.actionGlobalSyncFragment();
  }

  
  public static NavDirections actionGlobalAssignmentDetailsFragment() {
    return BottomSheetNavigationDirections.actionGlobalAssignmentDetailsFragment();
  }

  
  public static NavDirections actionGlobalWorkerDetailsFragment() {
    return BottomSheetNavigationDirections.actionGlobalWorkerDetailsFragment();
  }

  
  public static NavDirections actionGlobalResultList() {
    return BottomSheetNavigationDirections.actionGlobalResultList();
  }

  
  /**
   * The one action that takes an argument: the items array is passed on as given, and the result
   * is typed as QuickLookContent rather than plain NavDirections.
   */
  public static BottomSheetNavigationDirections.QuickLookContent quickLookContent(
      QuickLookItem[] quickLookItems) {
    return BottomSheetNavigationDirections.quickLookContent(quickLookItems);
  }
}
