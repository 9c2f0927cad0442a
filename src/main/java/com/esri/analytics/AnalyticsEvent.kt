/*
 * Events report their category and action through AnalyticsManager.track, with no name or value.
 */
package com.esri.analytics

interface AnalyticsEvent {
    val category: String
    val action: String
}

fun AnalyticsEvent.track() = AnalyticsManager.track(category, action)
