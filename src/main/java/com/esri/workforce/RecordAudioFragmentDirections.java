/*
 * Gives the record audio screen its navigation actions. Every method forwards to
 * BottomSheetNavigationDirections, so the action ids and argument handling are the same as on the
 * other screens that forward there. Unlike the assignment details screen, it adds no action of its
 * own.
 */
package com.esri.workforce;

import androidx.navigation.NavDirections;

import com.esri.utilities.attachments.QuickLookItem;

public class RecordAudioFragmentDirections {
  /**
   * Private constructor; only the static factories are meant to be called.
   */
  private RecordAudioFragmentDirections() {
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
   * Forwards the array unchanged; passing null throws IllegalArgumentException from the shared
   * constructor.
   */
  public static BottomSheetNavigationDirections.QuickLookContent quickLookContent(
      QuickLookItem[] quickLookItems) {
    return BottomSheetNavigationDirections.quickLookContent(quickLookItems);
  }
}
