/*
 * Holds one route stop as coordinates, an address, or both, plus an optional name, and round-trips
 * it through Gson JSON. The boxed coordinate fields are null when coordinates are absent, but the
 * getters report 0.0 for them, so callers test hasLatitudeAndLongitude first. getName falls back
 * to the address or the coordinate text, and equals and hashCode compare coordinates through those
 * getters and the raw name and address fields.
 */
package com.esri.navigator.applink;

import android.text.TextUtils;

import com.google.gson.Gson;

public class RouteStop {

  // stop coords
  private Double latitude;
  private Double longitude;

  // stop address
  private String address;

  // stop name
  private String name;

  /**
   * The doubles are boxed into the fields, so hasLatitudeAndLongitude becomes true.
   */
  public RouteStop(double latitude, double longitude, String name) {
    setLatitude(latitude);
    setLongitude(longitude);
    setName(name);
  }

  public RouteStop(String address, String name) {
    setAddress(address);
    setName(name);
  }

  /**
   * Gson sets the fields directly, so keys missing from the JSON leave fields null.
   */
  static RouteStop fromJson(String json) {
    return getGson().fromJson(json, RouteStop.class);
  }

  String toJson() {
    return getGson().toJson(this);
  }

  public boolean hasLatitudeAndLongitude() {
    return latitude != null && longitude != null;
  }

  public double getLatitude() {
    return latitude == null ? 0.0 : latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude == null ? 0.0 : longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public boolean hasAddress() {
    return (address != null);
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * This is true even without a name of its own when the default text is not empty.
   */
  public boolean hasName() {
    return !TextUtils.isEmpty(getName());
  }

  public String getName() {
    if (!TextUtils.isEmpty(name)) {
      return name;
    }

    // default stop name is its text representation   
    return getDefaultName();
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return String.format("%s,%s,%s", getName(), Double.toString(getLatitude()),
        Double.toString(getLongitude()));
  }

  @Override
  public boolean equals(Object object) {
    // Missing coordinates compare as 0.0, and the raw name field is compared, not getName.
    if (object == null)
      return false;
    if (object instanceof RouteStop) {
      RouteStop that = (RouteStop) object;
      // all numerical values must be equal
      boolean bEq1 = this.getLatitude() == that.getLatitude();
      boolean bEq2 = this.getLongitude() == that.getLongitude();
      // string values are equal if both are null or both are equal strings
      boolean bEq3 = equals(this.name, that.name);
      boolean bEq4 = equals(this.address, that.address);
      return bEq1 && bEq2 && bEq3 && bEq4;
    }
    return false;
  }

  private boolean equals(Object object1, Object object2) {
    if (object1 == null) {
      return (object2 == null);
    }
    return object1.equals(object2);
  }

  @Override
  public int hashCode() {
    // Uses the same getters and fields as equals, so equal stops hash equally.
    int result = hash(getLatitude());
    result = 31 * result + hash(getLongitude());
    result = 31 * result + (name == null ? 0 : name.hashCode());
    result = 31 * result + (address == null ? 0 : address.hashCode());
    return result;
  }

  private static int hash(double value) {
    // 0.0 and -0.0 compare equal in equals, so they must hash the same
    long bits = Double.doubleToLongBits(value == 0.0 ? 0.0 : value);
    return (int) (bits ^ (bits >>> 32));
  }

  private static Gson getGson() {
    return new Gson();
  }

  private String getDefaultName() {
    if (address != null) {
      return address;
    }
    // Boxed values print via toString, so 34.05 and -117.2 give "34.05, -117.2".
    return String.format("%s, %s", latitude, longitude);
  }
}
