package com.esri.agsextensions

import java.text.NumberFormat

/**
 * Formats number for use in the UI
 */
// Formatters should not be set to static because when set to static they don't
// handle different languages correctly in the app.
object GeometryFormaters {
    /**
     * Returns a [NumberFormat] with maximum fraction digits of 0 digits
     * and with the default [NumberFormat.isGroupingUsed] and minimum
     * fraction digits set to 0
     *
     * @return [NumberFormat] with minimum of 0 decimal places and maximum of 0 decimal places
     */
    val wholeNumberFormatter: NumberFormat
        get() = NumberFormat.getNumberInstance().apply {
            // Each read builds a new NumberFormat for the current default locale, so a language
            // change applies on the next read. Equal min and max fix the digit count, e.g. 1234.6
            // formats as "1,235" in English.
            minimumFractionDigits = 0
            maximumFractionDigits = 0
        }

    /**
     * Returns a [NumberFormat] with maximum fraction digits of 2 digits
     * and with the default [NumberFormat.isGroupingUsed] and minimum
     * fraction digits set to 2
     *
     * @return [NumberFormat] with minimum of 2 decimal places and maximum of 2 decimal places
     */
    val significantDigitFormatter: NumberFormat
        get() = NumberFormat.getNumberInstance().apply {
            // e.g. 3.1 formats as "3.10" and 3.14159 as "3.14".
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }

    /**
     * Returns a [NumberFormat] with maximum fraction digits of 1 digit
     * and with the default [NumberFormat.isGroupingUsed] and minimum
     * fraction digits set to 1
     *
     * @return [NumberFormat] with minimum of 1 decimal place and maximum of 1 decimal place
     */
    val singleDecimalPlaceFormatter: NumberFormat
        get() = NumberFormat.getNumberInstance().apply {
            // e.g. 7 formats as "7.0" and 7.46 as "7.5".
            minimumFractionDigits = 1
            maximumFractionDigits = 1
        }
}
