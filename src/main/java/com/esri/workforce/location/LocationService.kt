/*
 * Republishes the current LocationProvider's locations through one LiveData. start and
 * checkLocationSettings pass through to that provider, and return a failure result when no
 * provider is set.
 */
package com.esri.workforce.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.ResultOf
import kotlin.properties.Delegates

/**
 * Provides a centralized location publishing service, forwarding the locations of the current provider.
 */
object LocationService {
    private val locationTransformer = MediatorLiveData<LocationDataSource.Location>()

    /**
     * Read-only view of the mediator, which keeps the last forwarded location even after the
     * provider is swapped.
     */
    val locationData: LiveData<LocationDataSource.Location> = locationTransformer

    fun setProvider(provider: LocationProvider) {
        _provider = provider
    }

    suspend fun start(): LocationProvider.StartResult =
            _provider?.start() ?: LocationProvider.StartResult.Failed

    suspend fun checkLocationSettings(): ResultOf<Unit, Exception> =
            _provider?.checkDeviceSettings() ?: ResultOf.Failure(IllegalStateException())

    /**
     * Each assignment detaches the old provider's lastLocation from the mediator and attaches the
     * new one, so only one provider feeds locationData at a time.
     */
    private var _provider: LocationProvider? by Delegates.observable(null) { _, oldValue, newValue ->
        oldValue?.let { locationTransformer.removeSource(it.lastLocation) }
        newValue?.let { provider ->
            locationTransformer.addSource(provider.lastLocation) { locationTransformer.value = it }
        }
    }
}
