package com.esri.workforce

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.navigation.ui.AppBarConfiguration
import androidx.preference.PreferenceManager
import com.esri.search.RecentSearch
import com.esri.workforce.assignmentList.AssignmentFilter
import com.esri.workforce.assignmentList.SortType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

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

object Settings {
  lateinit var siloIdentifierProvider: () -> String
  lateinit var requireContext: () -> Context

  /**
   * Lazy, so requireContext only has to be assigned before the first read or write. Touching it
   * earlier throws UninitializedPropertyAccessException.
   */
  private val preferences: SharedPreferences by lazy {
    PreferenceManager.getDefaultSharedPreferences(requireContext())
  }
  /**
   * Read once. Afterwards the flow only changes through setIsBatteryOptimized, so other writes to
   * this key are not reflected.
   */
  private val _isBatteryOptimized: MutableStateFlow<Boolean> by lazy {
    MutableStateFlow(preferences.getBoolean("batteryOptimized", false))
  }
  val isBatteryOptimized: StateFlow<Boolean> by lazy { _isBatteryOptimized.asStateFlow() }
  private val _maxAssignmentsCount: MutableStateFlow<Int> by lazy {
    MutableStateFlow(preferences.getInt("maxAssignmentsCount", 500))
  }
  val maxAssignmentsCount: StateFlow<Int> by lazy { _maxAssignmentsCount.asStateFlow() }
  var currentMap: String
    get() = preferences.getString(siloedKey("currentMap"), "") ?: ""
    set(value) {
      preferences.edit {
        putString(siloedKey("currentMap"), value)
      }
    }
  var isLoggingEnabled: Boolean
    get() = preferences.getBoolean("loggingEnabled", false)
    set(value) {
      preferences.edit {
        putBoolean("loggingEnabled", value)
      }
    }
  var geocodeService: String?
    get() = preferences.getString(siloedKey("geocodeService"), null)
      ?: "https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer"
    set(value) {
      preferences.edit {
        putString(siloedKey("geocodeService"), value)
      }
    }
  var popupAttachmentSize: PopupAttachmentSize
    get() = PopupAttachmentSize.values()[preferences.getInt(
      siloedKey("popupAttachmentSize"), PopupAttachmentSize.Large.ordinal)]
    set(value) {
      preferences.edit {
        putInt(siloedKey("popupAttachmentSize"), value.ordinal)
      }
    }
  var directionsProviderOption: DirectionsProviderOption
    get() = DirectionsProviderOption.values()[preferences.getInt(
      siloedKey("directionsProviderOption"), DirectionsProviderOption.Automatic.ordinal)]
    set(value) {
      preferences.edit {
        putInt(siloedKey("directionsProviderOption"), value.ordinal)
      }
    }
  var measurementUnit: MeasurementUnit
    get() = MeasurementUnit.values()[preferences.getInt(
      siloedKey("measurementUnits"), MeasurementUnit.Automatic.ordinal)]
    set(value) {
      preferences.edit {
        putInt(siloedKey("measurementUnits"), value.ordinal)
      }
    }
  var recentSearches: List<RecentSearch>
    get() = try {
      val value = preferences.getString(siloedKey("recentSearches"), "")
      val listType = object : TypeToken<List<RecentSearch>?>() {}.type
      // An absent key yields "", which Gson parses to null and so to an empty list. Entries
      // without a search string are dropped.
      Gson().fromJson<List<RecentSearch>?>(value, listType)
        ?.filter { !it.searchString.isNullOrEmpty() }
        ?: listOf()
    } catch (e: Exception) {
      listOf()
    }
    set(value) {
      preferences.edit {
        // A failed serialization leaves the previous stored list unchanged.
        try {
          val valueString = Gson().toJson(value)
          putString(siloedKey("recentSearches"), valueString)
        } catch (e: Exception) {
          // ignore the failed storage but don't rip the app down
        }
      }
    }

  var sortType: SortType
    get() = SortType.values()[preferences.getInt(
      siloedKey("sortType"), SortType.Priority.ordinal)]
    set(value) {
      preferences.edit {
        putInt(siloedKey("sortType"), value.ordinal)
      }
    }
  var assignmentFilter: AssignmentFilter
    get() = AssignmentFilter.values()[preferences.getInt(
      siloedKey("assignmentFilter"), AssignmentFilter.ToDo.ordinal)]
    set(value) {
      preferences.edit {
        putInt(siloedKey("assignmentFilter"), value.ordinal)
      }
    }
  private var syncInfos: Map<String, SyncInfo>
    get() = try {
      // When any stored entry has `b` true, the whole map reads as empty, and the next setter
      // overwrites the stored value. Entries written from SyncInfo carry no "b" key, so Gson
      // leaves `b` false for them.
      if (checkIfUnsupportedSyncInfoExists()) {
        mapOf()
      } else {
        val value = preferences.getString(siloedKey("syncInfo"), null)
        val mapType = object : TypeToken<Map<String, SyncInfo>?>() {}.type
        Gson().fromJson(value, mapType)
      }
    } catch (e: Throwable) {
      // Any parse failure also reads as an empty map, so every item falls back to the getter
      // defaults.
      mapOf()
    }
    set(value) {
      preferences.edit {
        try {
          val valueString = Gson().toJson(value)
          putString(siloedKey("syncInfo"), valueString)
        } catch (e: Throwable) {

        }
      }
    }

  // Returns true when the stored sync info is in the obfuscated form modelled by
  // SyncInfoDummy, i.e. at least one entry has its `b` flag set.
  private fun checkIfUnsupportedSyncInfoExists(): Boolean {
    val obfuscatedSyncInfoType = object : TypeToken<Map<String, SyncInfoDummy>>() {}.type
    return Gson().fromJson<Map<String, SyncInfoDummy>>(
      preferences.getString(siloedKey("syncInfo"), null), obfuscatedSyncInfoType)
      ?.takeIf { map -> map.values.any { it.b } } != null
  }

  fun setIsBatteryOptimized(optimized: Boolean) {
    preferences.edit { putBoolean("batteryOptimized", optimized) }
    // edit() applies to the in-memory preferences immediately, so this read returns the value just
    // written.
    _isBatteryOptimized.value = preferences.getBoolean("batteryOptimized", false)
  }

  fun setMaxAssignmentsCount(count: Int) {
    preferences.edit { putInt("maxAssignmentsCount", count) }
    _maxAssignmentsCount.value = preferences.getInt("maxAssignmentsCount", 500)
  }

  fun lastSyncTimestamp(forItemId: String): Date? = syncInfos[forItemId]?.lastSyncTimestamp

  fun setLastSyncTimestamp(forItemId: String, timestamp: Date) {
    syncInfos = syncInfos.toMutableMap().apply {
      // These defaults for a new entry match the getter fallbacks.
      val syncInfo = this[forItemId] ?: SyncInfo(
        lastSyncTimestamp = timestamp,
        autoSyncEnabled = true,
        localEditsCount = 0
      )
      this[forItemId] = syncInfo.copy(lastSyncTimestamp = timestamp)
    }
  }

  fun localEditsCount(forItemId: String): Int = syncInfos[forItemId]?.localEditsCount ?: 0

  fun setLocalEditsCount(forItemId: String, count: Int) {
    syncInfos = syncInfos.toMutableMap().apply {
      val syncInfo = this[forItemId] ?: SyncInfo(
        lastSyncTimestamp = null,
        autoSyncEnabled = true,
        localEditsCount = count
      )
      this[forItemId] = syncInfo.copy(localEditsCount = count)
    }
  }

  fun autoSyncEnabled(forItemId: String): Boolean = syncInfos[forItemId]?.autoSyncEnabled ?: true

  fun setAutoSyncEnabled(forItemId: String, enabled: Boolean) {
    syncInfos = syncInfos.toMutableMap().apply {
      val syncInfo = this[forItemId] ?: SyncInfo(
        lastSyncTimestamp = null,
        autoSyncEnabled = enabled,
        localEditsCount = 0
      )
      this[forItemId] = syncInfo.copy(autoSyncEnabled = enabled)
    }
  }

  // Resets to defaults
  fun reset() {
    // Only these three settings of the current silo are reset; everything else is kept.
    currentMap = ""
    sortType = SortType.Priority
    assignmentFilter = AssignmentFilter.ToDo
  }

  fun removeSyncInfo(forItemId: String) {
    syncInfos = syncInfos.toMutableMap().apply { remove(forItemId) }
  }

  /**
   * Per-silo keys: a provider returning "abc" gives "abc/currentMap". The battery, logging and
   * max-assignments keys are not siloed, so they are shared across silos.
   */
  private fun siloedKey(key: String) = "${siloIdentifierProvider()}/$key"

  private data class SyncInfo(
    val lastSyncTimestamp: Date?,
    val autoSyncEnabled: Boolean,
    val localEditsCount: Int
  )

  // Field names match the obfuscated JSON keys that Gson reads them from.
  private data class SyncInfoDummy(
    val a: Date?,

    val b: Boolean,

    val c: Int
  )

  val appBarConfiguration =
    AppBarConfiguration.Builder(R.id.start_nav_fragment, R.id.browse_nav_fragment).build()
}
