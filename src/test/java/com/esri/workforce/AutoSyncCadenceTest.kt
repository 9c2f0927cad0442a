package com.esri.workforce

import com.esri.workforce.models.WorkforceCapability
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The battery optimisation setting (the profile's switch) and the auto-sync cadence of a map taken offline. */
@RunWith(RobolectricTestRunner::class)
class AutoSyncCadenceTest {
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /** Seconds until the next auto sync, once the value has settled to one in [range]. */
    private fun WorkforceCapability.nextSyncIn(range: IntRange): Int {
        repeat(200) { if (timeUntilNextSync in range) return timeUntilNextSync; Thread.sleep(10) }
        throw AssertionError("next sync in $timeUntilNextSync s, not in $range")
    }

    @Test
    fun batteryOptimisationSlowsTheOneMinuteCadenceOfARefreshingMap() = runBlocking {
        Settings.setIsBatteryOptimized(false)
        val capability = openOfflineProject(app, folder.root)
        capability.isAutoSyncEnabled = true
        // the assignments layer refreshes (every half minute in the web map): auto sync every minute
        capability.nextSyncIn(50..60)

        Settings.setIsBatteryOptimized(true)
        capability.nextSyncIn(14 * 60..15 * 60)
        // switched off again, the slow cadence stays until the timer is reset (as each sync's end does)
        Settings.setIsBatteryOptimized(false)
        Thread.sleep(100)
        capability.nextSyncIn(14 * 60..15 * 60)
        capability.resetAutoSyncTimer()
        capability.nextSyncIn(50..60)
        // a layer that does not refresh keeps the 15-minute cadence
        capability.assignmentsLayer.refreshInterval = 0
        capability.resetAutoSyncTimer()
        capability.nextSyncIn(14 * 60..15 * 60)
        capability.cleanUp()
    }
}
