/*
 * Checks two parts of the location layer under Robolectric. First, LocationService.locationData
 * must relay fixes only from the provider most recently passed to setProvider. Second, a device
 * LocationResult must convert into a WGS84 LocationDataSource.Location. FedProvider lets the test
 * set lastLocation by hand, and `at` builds distinct location objects so the checks can compare by
 * identity.
 */
package com.esri.workforce.location

import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.ResultOf
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationSourcesTest {

    /**
     * Start and the settings check always succeed here, so only lastLocation matters, and each
     * instance owns its own LiveData.
     */
    private class FedProvider : LocationProvider {
        override val lastLocation = MutableLiveData<LocationDataSource.Location?>()
        override suspend fun start() = LocationProvider.StartResult.Succeeded
        override fun stop() {}
        override suspend fun checkDeviceSettings(): ResultOf<Unit, Exception> = ResultOf.Success(Unit)
    }

    private fun at(x: Double) = LocationDataSource.Location(Point(x, 0.0, SpatialReferences.getWgs84()))

    @Test
    fun locationDataForwardsOnlyTheCurrentProvidersFixes() {
        val first = FedProvider()
        val second = FedProvider()
        // The empty observer keeps locationData observed for the whole test, while the assertions
        // read its value directly.
        LocationService.locationData.observeForever { }
        LocationService.setProvider(first)
        val a = at(1.0)
        first.lastLocation.value = a
        assertSame(a, LocationService.locationData.value)

        LocationService.setProvider(second)
        // After the switch, the first provider's new fix at x=2 must not reach locationData, which
        // still holds `a`.
        first.lastLocation.value = at(2.0)
        assertSame(a, LocationService.locationData.value)
        val b = at(3.0)
        second.lastLocation.value = b
        assertSame(b, LocationService.locationData.value)
    }

    @Test
    fun deviceFixBecomesWgs84LocationWithUnknownAccuraciesAsNaN() {
        val fix = Location("fused").apply {
            longitude = -117.19; latitude = 34.05
            // A vertical accuracy of -1 is expected to come out as NaN, the second value checked
            // below.
            accuracy = 4f; verticalAccuracyMeters = -1f
            speed = 2f; bearing = 90f; time = 1_000L
        }
        val location = LocationResult.create(listOf(fix)).toLocation()!!
        assertEquals(Point(-117.19, 34.05, SpatialReferences.getWgs84()), location.position)
        assertEquals(listOf(4.0, Double.NaN, 2.0, 90.0), with(location) { listOf(horizontalAccuracy, verticalAccuracy, velocity, course) })
        assertEquals(1_000L, location.timeStamp.timeInMillis)
        assertNull(LocationResult.create(emptyList()).toLocation())
    }
}
