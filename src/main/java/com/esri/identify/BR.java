package com.esri.identify;

/**
 * Auto-generated class that stores lookup keys for field names referenced in generated data binding layout files.
 * Keys are compiled in the order of appearance of fields in the binding layouts including
 * within include files and within data tags.
 */
public class BR {
  /**
   * Each key's number is its position in the generated list, with _all always 0. viewModel and
   * viewmodel are distinct keys because names are case-sensitive.
   */
  public static final int _all = 0;
  public static final int assignments = 1;
  public static final int assignmentsListToolbarViewModel = 2;
  public static final int constants = 3;
  public static final int dispatchers = 4;
  public static final int layerInfo = 5;
  public static final int logEntry = 6;
  public static final int progress = 7;
  public static final int status = 8;
  public static final int syncing = 9;
  public static final int thumbnail = 10;
  public static final int viewModel = 11;
  public static final int viewmodel = 12;
  public static final int workers = 13;
}
