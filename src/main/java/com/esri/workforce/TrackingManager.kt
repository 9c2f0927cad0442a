/*
 * Sends the current worker's position from the shared location stream, but only when several
 * checks all pass: the fix is at most 10 seconds old, its horizontal accuracy is positive, at
 * least 60 seconds have passed since the last update was sent, and the worker has moved at least
 * 10 meters or the distance can't be computed. Enabling tracking sets a lazily created device
 * provider in LocationService and starts it. Disabling tracking stops that provider and replaces
 * it with one built from the last observed location.
 */
package com.esri.workforce

import android.content.Context
import com.esri.agsextensions.DistanceHelper
import com.esri.utilities.extensions.observe
import com.esri.workforce.location.DeviceLocationProvider
import com.esri.workforce.location.LastKnownLocationProvider
import com.esri.workforce.location.LocationService
import com.esri.workforce.models.Worker
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles enabling and disabling real-time tracking.
 */
class TrackingManager(
    private val coroutineScope: CoroutineScope,
    private val applicationContext: Context,
    currentWorker: () -> Worker?
) {

    /**
     * This is also the minimum movement, in meters, needed before a position is sent.
     */
    private val distanceFilter = 10f // meters

    private val enabledProvider by lazy {
        DeviceLocationProvider(applicationContext, distanceFilter)
    }

    /**
     * This is set only after worker.setLocation finishes, so fixes that arrive during that call
     * still see the older time.
     */
    var lastLocationUpdateTime: Date? = null

    init {

        // report the worker's position when a fresh, accurate location arrives
        LocationService.locationData.observe(coroutineScope) {

            val now = Date()

            it?.let {
                // The age is in whole seconds and integer division truncates it, so a fix that is
                // 10.9 s old counts as 10 and passes.
                val locationSet = (now.time - it.timeStamp.time.time) / 1000 <= 10
                val accuracyThreshold = it.horizontalAccuracy > 0.0
                // Null means no update has been sent yet, so this check always passes for the
                // first fix.
                val updateTimeExceeded = (lastLocationUpdateTime == null
                    || ((now.time - lastLocationUpdateTime!!.time) / 1000) >= (60 * 1))

                if (!locationSet || !accuracyThreshold) {
                    return@observe
                }

                if (!updateTimeExceeded) {
                    return@observe
                }

                currentWorker()?.let { worker ->
                    // only update coordinates if moved more than distance threshold
                    val locationIfMovedFurtherThanThreshold = it.position?.takeIf { _ ->
                        val distanceMoved = DistanceHelper.geodeticDistanceInMeters(it, worker.location)
                        // A null distance counts as having moved, so the position is still sent.
                        distanceMoved == null || distanceMoved >= distanceFilter
                    }

                    locationIfMovedFurtherThanThreshold?.let {
                        coroutineScope.launch {
                            worker.setLocation(it)
                            lastLocationUpdateTime = Date()
                        }
                    }
                }
            }
        }
    }

    /**
     * The same provider instance is reused every time tracking is enabled and disabled.
     */
    suspend fun enableTracking() {
        LocationService.setProvider(enabledProvider)
        enabledProvider.start()
    }

    fun disableTracking() {
        enabledProvider.stop()
        // The replacement provider is built from the latest observed value, which may be null.
        LocationService.setProvider(LastKnownLocationProvider(LocationService.locationData.value))
    }
}
