/*
 * Lets an implementer hold coordinate format options that callers can read or replace.
 */
package com.esri.search

import com.esri.agsextensions.CoordinateFormatOptions

interface CoordinateFormatDelegate {
    var coordinateFormatOptions: CoordinateFormatOptions
}
