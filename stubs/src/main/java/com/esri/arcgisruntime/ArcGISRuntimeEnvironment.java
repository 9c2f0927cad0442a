// Stand-in for the map runtime's ArcGISRuntimeEnvironment: the process-wide runtime settings.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {

  private ArcGISRuntimeEnvironment() {
  }

  /**
   * No licence string is accepted here: this stand-in has no licensing, so every key, the
   * placeholder included, is reported invalid and the runtime keeps its unlicensed level.
   */
  public static LicenseResult setLicense(String licenseKey) {
    return new LicenseResult(LicenseStatus.INVALID);
  }
}
