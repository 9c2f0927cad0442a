/*
 * Provides the sync screen's navigation actions. Only syncToAssignment is built here, as an
 * argument-free ActionOnlyNavDirections. Every other method forwards to the method of the same
 * name in BottomSheetNavigationDirections, so those actions behave the same as they do on the
 * other bottom-sheet screens. No state is shared between calls.
 */
package com.esri.workforce.sync;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.utilities.attachments.QuickLookItem;
import com.esri.workforce.BottomSheetNavigationDirections;
import com.esri.workforce.R;

public class SyncFragmentDirections {
  /**
   * The private constructor prevents instances; callers use the static factories only.
   */
  private SyncFragmentDirections() {
  }

  @NonNull
  public static NavDirections syncToAssignment() {
    // This is the only action owned by this class rather than by the shared bottom-sheet
    // directions. It carries just the resource id and no arguments.
    return new ActionOnlyNavDirections(R.id.sync_to_assignment);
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
    // Forwards the QuickLook items to the shared factory, whose nested QuickLookContent type is
    // also the return type here.
    return BottomSheetNavigationDirections.quickLookContent(imageElements);
  }
}
