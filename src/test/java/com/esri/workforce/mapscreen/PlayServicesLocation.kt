package com.esri.workforce.mapscreen

// Stands in for the device's Play-services location service, which this host lacks: the settings
// check answers from the device's own location settings, and the fused client hands on the fixes
// the device's LocationManager (Robolectric's shadow) gets.

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class PlayServicesLocation {
    companion object {
        private fun locationManager(context: Context) = context.getSystemService(LocationManager::class.java)

        private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
                answer(method.name, args ?: emptyArray())
            } as T

        /** Location on, with GPS for a high-accuracy request; otherwise the resolution opens the location settings. */
        @Implementation @JvmStatic
        fun getSettingsClient(context: Context): SettingsClient = proxy { _, _ ->
            val manager = locationManager(context)
            if (manager.isLocationEnabled && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null)))
            } else {
                val settings = PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
                Tasks.forException<LocationSettingsResponse>(ResolvableApiException(
                    Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", settings)))
            }
        }

        /** Each registered callback listens to the GPS provider for the request's distance. */
        @Implementation @JvmStatic
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val listeners = mutableMapOf<LocationCallback, LocationListener>()
            return proxy { name, args ->
                val callback by lazy { args.filterIsInstance<LocationCallback>().single() }
                when (name) {
                    "requestLocationUpdates" -> {
                        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        listeners.put(callback, listener)?.let(locationManager(context)::removeUpdates)
                        locationManager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L,
                            (args[0] as LocationRequest).minUpdateDistanceMeters, listener, args[2] as Looper? ?: Looper.getMainLooper())
                    }
                    "removeLocationUpdates" -> listeners.remove(callback)?.let(locationManager(context)::removeUpdates)
                    else -> throw UnsupportedOperationException(name)
                }
                Tasks.forResult(null)
            }
        }
    }
}
