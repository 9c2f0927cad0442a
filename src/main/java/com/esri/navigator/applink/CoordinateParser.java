/*
 * Parses a "latitude longitude" string that may use comma or period decimals into two Doubles,
 * which stay null when the text does not match.
 */
package com.esri.navigator.applink;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoordinateParser {
  private static final String TAG = CoordinateParser.class.getSimpleName();
  /**
   * Latitude must lie within ±90 and longitude within ±180. The two are split by one comma,
   * semicolon or space plus optional whitespace. For example, "34.05, -118.24" gives group 1
   * "34.05" and group 2 "-118.24".
   */
  private static final String REGEX =
      "^\\s*([+-]?(?:[1-8]?\\d(?:[.,]\\d*)?|90(?:[.,]0*)?))[,; ]\\s*([+-]?(?:180([.,]0*)?|(?:(?:1[0-7]\\d)|(?:[1-9]?\\d))(?:[.,]\\d*)?))\\s*$";

  private Double mLatitude;
  private Double mLongitude;

  public CoordinateParser(String coord) {
    Log.d(TAG, "Regex: " + REGEX);
    parse(coord);
  }

  public boolean isValid() {
    return mLatitude != null && mLongitude != null;
  }

  /**
   * Call only after isValid returns true, because unboxing a null field throws
   * NullPointerException.
   */
  public double getLatitude() {
    return mLatitude;
  }

  public double getLongitude() {
    return mLongitude;
  }

  private void parse(String coord) {
    Pattern pattern = Pattern.compile(REGEX);
    Matcher matcher = pattern.matcher(coord);
    if (matcher.matches()) {
      String latStr = matcher.group(1);
      String lngStr = matcher.group(2);
      mLatitude = Double.valueOf(replaceCommaDecimalSeparatorWithPeriod(latStr));
      mLongitude = Double.valueOf(replaceCommaDecimalSeparatorWithPeriod(lngStr));
    }
  }

  private String replaceCommaDecimalSeparatorWithPeriod(String coordStr) {
    if (coordStr.contains(",")) {
      return coordStr.replace(",", ".");
    } else {
      return coordStr;
    }
  }

}
