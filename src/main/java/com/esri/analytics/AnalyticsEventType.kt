/*
 * Implementers track their action under a category made from their class's simple name split into
 * words; anonymous classes have no simple name, so they track nothing.
 */
package com.esri.analytics

import com.esri.utilities.extensions.camelCaseToWords

interface AnalyticsEventType {
    val action: String
        get

    fun track() {
        this::class.simpleName?.camelCaseToWords()?.let { category ->
            AnalyticsManager.track(category, action)
        }
    }
}
