/*
 * Gives the layers screen its navigation actions as static factories, each of which simply
 * forwards to the method of the same name in BottomSheetNavigationDirections. The class keeps no
 * state, so every call returns whatever the shared class builds.
 */
package com.esri.workforce.layers;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.utilities.attachments.QuickLookItem;
import com.esri.workforce.BottomSheetNavigationDirections;

public class LayersFragmentDirections {
  /**
   * The private constructor blocks instances, so the class is used only through its static
   * methods.
   */
  private LayersFragmentDirections() {
  }

  public static NavDirections popupContent() {
    return BottomSheetNavigationDirections.popupContent();
  }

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
   * @param imageElements QuickLook image elements
   */
  public static BottomSheetNavigationDirections.QuickLookContent quickLookContent(
          @NonNull QuickLookItem[] imageElements) {
    // The image array goes straight to the shared factory, and the return type is the
    // QuickLookContent class nested in BottomSheetNavigationDirections. Callers therefore depend
    // on that class for setting or reading further arguments.
    return BottomSheetNavigationDirections.quickLookContent(imageElements);
  }
}
