package com.esri.agsextensions

import java.text.NumberFormat

/**
 * Formats units to up to one decimal place and drops unused decimal places
 */
internal object GeometryFormatters {
    /**
     * These are built once, with the locale in force at first use. e.g. 2.0 gives "2" and 2.46
     * gives "2.5".
     */
    val fixedUnitFormatter: NumberFormat = NumberFormat.getInstance().apply {
        minimumFractionDigits = 0
        maximumFractionDigits = 1
    }

    /**
     * Formats coordinate output to human readable format without grouping
     */
    val rawCoordinateFormatter: NumberFormat =
        NumberFormat.getInstance().apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            // 12345.678 prints "12345.68", not "12,345.68".
            isGroupingUsed = false
        }
}
