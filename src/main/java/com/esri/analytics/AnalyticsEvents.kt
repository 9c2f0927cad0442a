package com.esri.analytics

/**
 * Declares no members or state.
 */
class AnalyticsEvents {
}
