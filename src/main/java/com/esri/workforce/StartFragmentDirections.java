/*
 * Supplies the start screen's two navigation actions, to browse and to the barcode scanner;
 * neither takes arguments, so each returns a plain action id.
 */
package com.esri.workforce;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class StartFragmentDirections {
  private StartFragmentDirections() {
  }

  public static NavDirections actionStartToBrowse() {
    return new ActionOnlyNavDirections(R.id.action_start_to_browse);
  }

  public static NavDirections actionStartToBarcodeScanner() {
    return new ActionOnlyNavDirections(R.id.action_start_to_barcode_scanner);
  }
}
