package com.esri.workforce

import com.esri.arcgisruntime.portal.PortalItem
import com.esri.authentication.UserService
import com.esri.utilities.ResultOf
import com.esri.workforce.browse.MapBrowseItem
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.workforce.MapLoader
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The battery optimisation setting (the profile's switch) and the auto-sync cadence of the map on the device. */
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
        ProjectOnDevice.serverFolder(folder)
        val user = ProjectOnDevice.restoreSession()
        val directory = ProjectOnDevice.downloadMap()
        Settings.setIsBatteryOptimized(false)
        val item = MapBrowseItem(PortalItem(user.portal, ProjectOnDevice.MAP_ID), directory)
        val capability = (MapLoader.load(app, this, item) as ResultOf.Success).value.workforceCapability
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
        Settings.reset()
    }
}
