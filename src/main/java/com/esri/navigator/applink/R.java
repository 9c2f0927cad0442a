package com.esri.navigator.applink;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 0x7f110029;

    private string() {
    }
  }

}
