/*
 * Common contract for location sources: lastLocation publishes locations, start reports permission
 * or settings failures as a StartResult, and stop ends updates.
 */
package com.esri.workforce.location

import androidx.lifecycle.LiveData
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.ResultOf

interface LocationProvider {
    val lastLocation: LiveData<LocationDataSource.Location?>

    /**
     * FailedCheckSettings carries the exception from the settings check.
     */
    sealed class StartResult {
        object Succeeded : StartResult()
        data class FailedCheckSettings(val exception: Exception) : StartResult()
        object FailedPromptForPermissions : StartResult()
        object Failed : StartResult()
    }

    suspend fun start(): StartResult

    fun stop()

    suspend fun checkDeviceSettings(): ResultOf<Unit, Exception>
}
