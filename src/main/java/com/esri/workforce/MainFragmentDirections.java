/*
 * Supplies the main screen's single navigation action, to the barcode scanner, as an action id
 * with no arguments.
 */
package com.esri.workforce;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MainFragmentDirections {
  private MainFragmentDirections() {
  }

  public static NavDirections actionMainToBarcodeScanner() {
    return new ActionOnlyNavDirections(R.id.action_main_to_barcode_scanner);
  }
}
