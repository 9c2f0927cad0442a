/*
 * Checks that Logger stores entries newest first, drops those older than seven days when the first
 * entry of the session is saved, and saves nothing while logging is off or for a noisy category.
 * Two aged entries go straight into the DAO, messages are then logged, and the test polls
 * fetchAllLogEntries until the one saved message appears.
 */
package com.esri.utilities.logs

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoggerTest {

    @Test
    fun logEntriesAreStoredNewestFirstAndOldOnesCulled() = runBlocking {
        Logger.requireActivity = { RuntimeEnvironment.getApplication() }
        val now = System.currentTimeMillis()
        // Timestamps 8 and 6 days back lie on either side of the 7-day limit, so only the 6-day
        // entry survives the cull.
        Logger.logsDao.insertLogEntry(LogEntryEntity(message = "8 days old", timestamp = now - TimeUnit.DAYS.toMillis(8), category = "SYNC"))
        Logger.logsDao.insertLogEntry(LogEntryEntity(message = "6 days old", timestamp = now - TimeUnit.DAYS.toMillis(6), category = "SYNC"))

        // Off, or a noisy category: nothing is saved (both are decided before anything is queued).
        Logger.isLoggingEnabled = false
        Logger.log("while off", Logger.LogCategory.Sync)
        Logger.isLoggingEnabled = true
        Logger.log("tile loaded", Logger.LogCategory.TileMap)
        Logger.log("sync finished", Logger.LogCategory.Sync)

        // Entries are saved after log returns, so the store is polled every 20 ms; withTimeout
        // fails the test after 10 seconds if the entry never appears.
        val entries = withTimeout(10_000) {
            var logs = Logger.fetchAllLogEntries()
            while (logs.none { it.message == "sync finished" }) {
                delay(20)
                logs = Logger.fetchAllLogEntries()
            }
            logs
        }
        // The first saved entry of the session drops everything older than 7 days.
        assertEquals(listOf("sync finished", "6 days old"), entries.map { it.message })
        assertEquals("SYNC", entries.first().category)
    }
}
