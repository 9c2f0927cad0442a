// Stand-in for the map runtime's LicenseResult: what ArcGISRuntimeEnvironment.setLicense answers.
package com.esri.arcgisruntime;

public final class LicenseResult {
  private final LicenseStatus licenseStatus;

  LicenseResult(LicenseStatus licenseStatus) {
    this.licenseStatus = licenseStatus;
  }

  public LicenseStatus getLicenseStatus() {
    return licenseStatus;
  }
}
