/*
 * Turns fused location provider updates into ArcGIS LocationDataSource.Location values and
 * publishes them through lastLocation. start first makes sure when-in-use location permission is
 * granted, asking for it if needed. It then checks the device settings against the same
 * locationRequest before registering the single Callbacks instance. stop removes that same
 * instance, so updates keep arriving between a successful start and stop. Converted points use
 * WGS84 coordinates, and a negative accuracy becomes NaN.
 */
package com.esri.workforce.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.Privacy
import com.esri.utilities.ResultOf
import com.esri.utilities.awaitCatching
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.util.Calendar

/**
 * A negative reading maps to NaN so it is not reported as a real measurement; for example -1f
 * becomes NaN and 4.5f becomes 4.5.
 */
private val Location.verticalAccuracy: Double
    get() = if (verticalAccuracyMeters < 0) Double.NaN else verticalAccuracyMeters.toDouble()

private val Location.horizontalAccuracy: Double
    get() = if (accuracy < 0) Double.NaN else accuracy.toDouble()

/**
 * Only the newest location in a batch is used, and the result is null if the batch has none; x is
 * longitude and y is latitude, the epoch-millisecond time becomes a Calendar, and false marks the
 * fix as live rather than last known.
 */
internal fun LocationResult.toLocation(): LocationDataSource.Location? {
    return lastLocation?.run {
        Point(longitude, latitude, SpatialReferences.getWgs84()).let { point ->
            Calendar.getInstance().also { it.timeInMillis = time }.let { calendar ->
                LocationDataSource.Location(
                    point, horizontalAccuracy, verticalAccuracy, speed.toDouble(), bearing.toDouble(), false, calendar
                )
            }
        }
    }
}

/**
 * Gets locations from device's native LocationService.
 * @param applicationContext ([Context]) a context from which the device's FusedLocationProviderClient is obtained.
 * @param distanceFilter ([Float]) is the minimum distance in meters between location updates.
 */
class DeviceLocationProvider(
    val applicationContext: Context, private val distanceFilter: Float = 0f
) : LocationProvider {
    /**
     * Built once and shared with checkDeviceSettings, so the settings check matches what is
     * requested; a distanceFilter of 0 applies no distance filtering.
     */
    private val locationRequest = LocationRequest.create().also { request ->
        request.interval = 10000 // 10 seconds.
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        request.smallestDisplacement = distanceFilter
    }

    /**
     * A single instance lets stop remove exactly the registration made when updates were
     * requested.
     */
    private val callbacks = Callbacks()

    private val fusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(applicationContext)
    }

    private val _lastLocation = MutableLiveData<LocationDataSource.Location?>()
    override val lastLocation: LiveData<LocationDataSource.Location?>
        get() = _lastLocation

    override suspend fun start(): LocationProvider.StartResult {
        // If permission is not granted yet, only the first grant result is examined; an empty
        // result array is treated like a denial that needs a new prompt.
        return if (Privacy.checkLocationWhenInUseAuthorization() == Privacy.PrivacyAccessResult.Granted) {
            startRequestingLocationUpdates()
        } else {
            val (_, grantResults) = Privacy.requestLocationWhenInUsePermission()
            if (grantResults.isNotEmpty()) when (grantResults[0]) {
                PackageManager.PERMISSION_GRANTED -> startRequestingLocationUpdates()
                PackageManager.PERMISSION_DENIED -> LocationProvider.StartResult.FailedPromptForPermissions
                else -> LocationProvider.StartResult.Failed
            } else LocationProvider.StartResult.FailedPromptForPermissions
        }
    }

    private suspend fun startRequestingLocationUpdates(): LocationProvider.StartResult {
        return checkDeviceSettings().let { result ->
            when (result) {
                is ResultOf.Success -> {
                    // A null Looper delivers callbacks on the calling thread's Looper, and the
                    // callback sets LiveData.value, which must happen on the main thread.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, callbacks, null)
                    LocationProvider.StartResult.Succeeded
                }
                is ResultOf.Failure -> LocationProvider.StartResult.FailedCheckSettings(result.exception)
            }
        }
    }

    /**
     * lastLocation is not cleared here, so observers keep the last value they received.
     */
    override fun stop() {
        fusedLocationProviderClient.removeLocationUpdates(callbacks)
    }

    /**
     * Success collapses to Unit, while a failure passes its exception through; start wraps that
     * exception in FailedCheckSettings.
     */
    override suspend fun checkDeviceSettings(): ResultOf<Unit, Exception> {
        @Suppress("BlockingMethodInNonBlockingContext") // ok; using non-blocking version
        return LocationServices.getSettingsClient(applicationContext).checkLocationSettings(
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
        ).awaitCatching().let { result ->
            when (result) {
                is ResultOf.Success -> ResultOf.Success(Unit)
                is ResultOf.Failure -> ResultOf.Failure(result.exception)
            }
        }
    }

    private inner class Callbacks : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // A batch without a last location publishes null, so observers must handle null
            // values.
            _lastLocation.value = result?.toLocation()
            super.onLocationResult(result)
        }
    }
}
