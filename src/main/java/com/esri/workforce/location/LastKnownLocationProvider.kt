/*
 * Wraps an optional stored location as a LocationProvider whose lastLocation never changes,
 * copying every field but setting the last-known flag to true. start and checkDeviceSettings
 * always succeed and stop does nothing, so callers can use it like a live provider.
 */
package com.esri.workforce.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.ResultOf

/**
 * Provides a fixed last known location, marked as such.
 */
class LastKnownLocationProvider(lastKnownLocation: LocationDataSource.Location? = null) : LocationProvider {
    /**
     * A null input yields LiveData that holds null.
     */
    override val lastLocation: LiveData<LocationDataSource.Location?> = MutableLiveData(
        lastKnownLocation?.let { location ->
            LocationDataSource.Location(
                location.position,
                location.horizontalAccuracy,
                location.verticalAccuracy,
                location.velocity,
                location.course,
                true,
                location.timeStamp
            )
        }
    )

    override suspend fun start(): LocationProvider.StartResult {
        return LocationProvider.StartResult.Succeeded
    }

    override fun stop() {
        // No-op.
    }

    override suspend fun checkDeviceSettings(): ResultOf<Unit, Exception> {
        return ResultOf.Success(Unit)
    }
}
