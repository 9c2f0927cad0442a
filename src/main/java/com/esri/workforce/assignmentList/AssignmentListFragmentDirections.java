/*
 * Supplies the navigation actions that lead away from the assignment list. Three actions are local
 * and carry only an action id. The rest are global bottom-sheet actions, which are passed through
 * to BottomSheetNavigationDirections unchanged so callers can reach every action from this one
 * class. The class keeps no state.
 */
package com.esri.workforce.assignmentList;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.utilities.attachments.QuickLookItem;
import com.esri.workforce.BottomSheetNavigationDirections;
import com.esri.workforce.R;

public class AssignmentListFragmentDirections {
  /**
   * The private constructor leaves only the static factory methods, so the class is never
   * instantiated.
   */
  private AssignmentListFragmentDirections() {
  }

  @NonNull
  public static NavDirections assignmentsToAssignment() {
    // ActionOnlyNavDirections has an action id and no arguments, so the destination gets an empty
    // argument Bundle. Each call builds a new object.
    return new ActionOnlyNavDirections(R.id.assignments_to_assignment);
  }

  @NonNull
  public static NavDirections assignmentsToWorker() {
    return new ActionOnlyNavDirections(R.id.assignmentsToWorker);
  }

  @NonNull
  public static NavDirections assignmentsToPopup() {
    return new ActionOnlyNavDirections(R.id.assignmentsToPopup);
  }

  @NonNull
  public static NavDirections popupContent() {
    // This and the following global actions return whatever BottomSheetNavigationDirections
    // returns, so their behaviour is defined there and not here.
    return BottomSheetNavigationDirections.popupContent();
  }

  @NonNull
  public static NavDirections popupContentWithPopUpTo() {
    return BottomSheetNavigationDirections.popupContentWithPopUpTo();
  }

  @NonNull
  public static NavDirections actionGlobalLayersFragment() {
    return BottomSheetNavigationDirections.actionGlobalLayersFragment();
  }

  @NonNull
  public static NavDirections actionGlobalLegendFragment() {
    return BottomSheetNavigationDirections.actionGlobalLegendFragment();
  }

  @NonNull
  public static NavDirections actionGlobalSyncFragment() {
    return BottomSheetNavigationDirections.actionGlobalSyncFragment();
  }

  @NonNull
  public static NavDirections actionGlobalAssignmentDetailsFragment() {
    return BottomSheetNavigationDirections.actionGlobalAssignmentDetailsFragment();
  }

  @NonNull
  public static NavDirections actionGlobalWorkerDetailsFragment() {
    return BottomSheetNavigationDirections.actionGlobalWorkerDetailsFragment();
  }

  @NonNull
  public static NavDirections actionGlobalResultList() {
    return BottomSheetNavigationDirections.actionGlobalResultList();
  }

  @NonNull
  public static BottomSheetNavigationDirections.QuickLookContent quickLookContent(
      QuickLookItem[] quickLookItems) {
    // The quick-look items array is handed over as given. The more specific return type lets
    // callers reach the argument-carrying direction and not just plain NavDirections.
    return BottomSheetNavigationDirections.quickLookContent(quickLookItems);
  }
}
