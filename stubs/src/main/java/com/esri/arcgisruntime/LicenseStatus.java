// Stand-in for the map runtime's LicenseStatus: the outcome of setting a licence.
package com.esri.arcgisruntime;

public enum LicenseStatus { INVALID, VALID }
