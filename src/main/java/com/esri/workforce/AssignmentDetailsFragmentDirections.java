/*
 * Gives the assignment details screen the navigation actions it can take. Every method except
 * assignmentDetailsToRecordAudio forwards to BottomSheetNavigationDirections and returns the
 * action object built there, so these ids match the other screens that forward to the same place.
 * A caller passes the result to a NavController, which resolves the action id against the
 * navigation graph.
 */
package com.esri.workforce;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.utilities.attachments.QuickLookItem;

public class AssignmentDetailsFragmentDirections {
  /**
   * Private constructor: the class holds only static factories and is never instantiated.
   */
  private AssignmentDetailsFragmentDirections() {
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
   * Passes the array through unchanged; a null array makes the shared factory throw
   * IllegalArgumentException.
   */
  public static BottomSheetNavigationDirections.QuickLookContent quickLookContent(
      QuickLookItem[] quickLookItems) {
    return BottomSheetNavigationDirections.quickLookContent(quickLookItems);
  }

  /**
   * The one action owned by this screen; it is a plain action with no arguments, so the
   * destination receives an empty argument bundle.
   */
  public static NavDirections assignmentDetailsToRecordAudio() {
    return new ActionOnlyNavDirections(R.id.assignmentDetails_to_recordAudio);
  }
}
