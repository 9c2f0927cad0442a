package com.esri.workforce.mapscreen

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.utilities.ResultOf
import com.esri.workforce.MainFragment
import com.esri.workforce.R
import com.esri.workforce.location.LocationProvider
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.testing.ProjectOnDevice
import java.io.File
import org.junit.rules.TemporaryFolder
import com.esri.workforce.testing.texts

/** The map screen opened on the sample project (restored session, map on the device). */
class MapScreen(val launched: ProjectOnDevice.Launched) {
    val main = launched.fragment as MainFragment
    val capability: WorkforceCapability = launched.await { main.viewModel.workforceCapability.value }
    val view: View get() = main.requireView()
    val mapView: MapView get() = view.findViewById(R.id.mapView)
    val sheet: NavController
        get() = (main.childFragmentManager.findFragmentById(R.id.bottomSheetNavHostFragment) as NavHostFragment).navController

    /** The signed-in worker's feature as the on-device table holds it now. */
    fun myRow() = capability.workerStore.localFeatureTable.queryFeaturesAsync(
        QueryParameters().apply { whereClause = "userid = '${ProjectOnDevice.USERNAME}'" }).get().single()

    fun texts() = texts(launched.activity.window.decorView)

    /** Centres the map on [point] at 1:5,000 and taps where [point] shows (the sheet's inset moves it off the middle). */
    fun tap(point: Point) {
        mapView.setViewpoint(Viewpoint(point, 5000.0))
        val middle = android.graphics.Point(mapView.width / 2, mapView.height / 2)
        val shown = mapView.screenToLocation(middle)
        val metresPerPixel = shown.y - mapView.screenToLocation(android.graphics.Point(middle.x, middle.y + 100)).y
        val x = middle.x + (point.x - shown.x) / metresPerPixel * 100
        val y = middle.y + (shown.y - point.y) / metresPerPixel * 100
        (mapView.onTouchListener as DefaultMapViewOnTouchListener).onSingleTapConfirmed(
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
    }

    companion object {
        /**
         * Signs in, puts the sample project on the device (after [editMap] changed its web map data on the
         * server copy) and opens it; [editDevice] may change the on-device folder before the launch.
         */
        fun open(folder: TemporaryFolder, editMap: (File) -> Unit = {}, editDevice: (File) -> Unit = {}): ProjectOnDevice.Launched {
            val server = ProjectOnDevice.serverFolder(folder)
            editMap(server.resolve("portal.example.com/portal/sharing/rest/content/items/${ProjectOnDevice.MAP_ID}/data.json"))
            ProjectOnDevice.restoreSession()
            editDevice(ProjectOnDevice.downloadMap())
            return ProjectOnDevice.launch()
        }
    }
}

/** A location source the test feeds, standing in for the device's GPS. */
class FedLocations : LocationProvider {
    override val lastLocation = MutableLiveData<LocationDataSource.Location?>()
    override suspend fun start() = LocationProvider.StartResult.Succeeded
    override fun stop() {}
    override suspend fun checkDeviceSettings(): ResultOf<Unit, Exception> = ResultOf.Success(Unit)

    /** A fix at [point], [ageSeconds] old, with [accuracy] metres. */
    fun fix(point: Point, ageSeconds: Int = 0, accuracy: Double = 5.0) {
        val time = java.util.Calendar.getInstance().apply { add(java.util.Calendar.SECOND, -ageSeconds) }
        lastLocation.value = LocationDataSource.Location(point, accuracy, Double.NaN, 0.0, 0.0, false, time)
    }
}
