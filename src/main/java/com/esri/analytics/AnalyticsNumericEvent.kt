/*
 * Numeric events track their value, converted to a float, under the fixed action "count".
 */
package com.esri.analytics

interface AnalyticsNumericEvent {
    val category: String
    val value: Number
}

fun AnalyticsNumericEvent.track() =
    AnalyticsManager.track(category, "count", value = value.toFloat())
