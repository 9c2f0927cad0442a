package com.esri.utilities.logs

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private const val SECONDS_IN_A_DAY = 86400
private const val MILLISECONDS_IN_A_SECOND = 1000
private const val DAYS_TO_DELETE = 7

/**
 * Utility object used to manage error logs.
 */
internal object Logger {

    enum class LogCategory(val catName: String) {
        Debug("DEBUG"),
        Offline("OFFLINE"),
        Sync("SYNC"),
        Download("DOWNLOAD"),
        Authentication("AUTHENTICATION"),
        Replicas("REPLICAS"),
        LocalEditCount("LOCAL EDIT COUNT"),
        TileMap("TILE MAP"),
        TileCount("TILE COUNT"),
        Unregister("UNREGISTER"),
        GPS("GPS"),
        Snapping("SNAPPING"),
        PKI("PKI"),
        AppIntegration("APPINTEGRATION"),
        Tracks("TRACKS"),
        FloorPicker("FLOOR PICKER"),
        Arcade("ARCADE")
    }

    /**
     * Set after the first cull, so old entries are pruned at most once per process, on the first
     * saved log.
     */
    private var didCullForSession = false

    /**
     * Excluded log categories are ones that are noisy (e.g., every tile load or periodic sync counts)
     * and we generally don't care about them, so don't log them normally. However, when debugging
     * app specific issues it may be helpful to have these logs.
     */
    private var excludedCategories: List<LogCategory> = listOf(
        LogCategory.LocalEditCount,
        LogCategory.TileMap,
        LogCategory.TileCount
    )

    /**
     * Optionally set a list of categories to be saved in logs.
     *
     * By default, all log entries will be saved except [excludedCategories]
     * (the categories are too noisy to be normally member in the logs).
     */
    private var includedCategories: List<LogCategory>? = null

    var isLoggingEnabled = false

    /**
     * Provides the [Context] used to initialize the [LogsDatabase] -- it must be set before any logs
     * are accessed or saved.
     */
    var requireActivity: (() -> Context)? = null
        set(value) {
            // A null provider leaves the previous logsDao in place.
            field = value
            value?.let {
                logsDao = LogsDatabase.getInstance(it()).logsDao()
            }
        }

    /**
     * Accessing this before requireActivity is set throws UninitializedPropertyAccessException.
     */
    internal lateinit var logsDao: LogsDao

    /**
     * SupervisorJob keeps one failed insert or cull from cancelling later log coroutines.
     */
    private val logsScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private suspend fun cullLog() {
        if (didCullForSession) {
            return
        }
        // 7 * 86400 * 1000 = 604,800,000 ms, which fits in Int before the Long subtraction.
        val deleteLogsOlderThan = System.currentTimeMillis() - (DAYS_TO_DELETE * SECONDS_IN_A_DAY * MILLISECONDS_IN_A_SECOND)
        logsDao.deleteOlderThan(deleteLogsOlderThan)
        didCullForSession = true
    }

    /**
     * Removes every entry stamped before now.
     */
    fun deleteLogs() = logsScope.launch { logsDao.deleteOlderThan(System.currentTimeMillis()) }

    suspend fun fetchAllLogEntries(): List<LogEntryEntity> = logsDao.logsByDate()

    /**
     * When includedCategories is set, it alone decides and excludedCategories is ignored.
     */
    private fun isLoggingEnabled(category: LogCategory): Boolean = includedCategories?.contains(category) ?: !excludedCategories.contains(category)

    /**
     * Saves [message] under [category] when logging is enabled and the category is included.
     */
    fun log(message: String?, category: LogCategory) {
        if (isLoggingEnabled(category)) {
            if (isLoggingEnabled) {
                logsScope.launch {
                    // Captured before culling, so time spent deleting does not shift the entry's
                    // timestamp.
                    val timestamp = System.currentTimeMillis()
                    cullLog()
                    // A null message is stored as an empty string.
                    val logEntry = LogEntryEntity(message = message ?: "", timestamp = timestamp, category = category.catName)
                    logsDao.insertLogEntry(logEntry)
                }
            }
        }
    }
}
