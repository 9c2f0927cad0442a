package com.esri.workforce;

/**
 * Integer ids naming bindable properties for data binding; a binding uses them to say which
 * property changed, and 0 (_all) means all of them.
 */
public class BR {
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
