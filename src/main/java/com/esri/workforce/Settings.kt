package com.esri.workforce

import android.content.Context

// region Fields for the Settings menu's preferences items.
/**
 * This is the key used to store the settings max assignment count.
 */
private const val MAX_ASSIGNMENTS_COUNT_SETTINGS = "maxAssignmentsCount"
/**
 * This is the key used to store the measurement units.
 */
private const val MEASUREMENT_UNITS = "measurementUnits"
/**
 * This is the key used to store whether application logging is enabled.
 */
private const val LOGGING_ENABLED = "loggingEnabled"
/**
 * This is the key used to store the popup attachment size.
 */
private const val POPUP_ATTACHMENT_SIZE = "popupAttachmentSize"
/**
 * This is the key used to store the last used map.
 */
private const val CURRENT_MAP = "currentMap"
/**
 * This is the key used to store the type of sort to apply to the table of assignments.
 */
private const val SORT_TYPE = "sortType"
/**
 * This is the key used to store the last saved sync information to share with the user between app restarts.
 * A json serialized map that holds the date time and the attachment and edit counts per layer.
 */
private const val SYNC_INFO = "syncInfo"
/**
 * This is the key used to store the type of filter to apply to the map view of assignments.
 */
private const val ASSIGNMENT_FILTER = "assignmentFilter"
/**
 * This is the key used to store the currently used geocode service name.
 */
private const val GEOCODE_SERVICE = "geocodeService"
/**
 * This is the key used to store the type of method to use to generate routes in the map view.
 */
private const val DIRECTIONS_PROVIDER_OPTION = "directionsProviderOption"
/**
 * This is the key used to store the battery optimizations permission request state.
 */
private const val BATTERY_OPTIMIZED = "batteryOptimized"
/**
 * This is the key used to store recent searches with the search control.
 */
private const val RECENT_SEARCHES = "recentSearches"
// endregion
/**
 * This is the key used to store the default maximum number of assignments to limit in a single query request response.
 */
private const val DEFAULT_MAX_ASSIGNMENTS_COUNT = 500

/**
 * Resets directionsProviderOption to Automatic when the stored option is not among the cases
 * available in this context. After this call the setting always holds an available case or
 * Automatic.
 */
fun Settings.validateDirectionsProviderOption(context: Context) {
    // find returns null when no available case equals the stored option, and that null triggers
    // the Automatic fallback.
    directionsProviderOption =
        DirectionsProviderOption.allAvailableCases(context)
            .find { it == directionsProviderOption } ?: DirectionsProviderOption.Automatic
}
