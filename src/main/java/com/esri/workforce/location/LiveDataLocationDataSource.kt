/*
 * Adapts a LiveData stream of locations into an ArcGIS LocationDataSource, while a passive
 * AndroidLocationDataSource supplies only compass heading. onStart reports completion, starts the
 * heading source, then observes the LiveData; onStop undoes these steps. Both run as coroutines on
 * Main in the owner's lifecycleScope, because LiveData observe and removeObserver must run on the
 * main thread. Once that scope is cancelled, these launched blocks no longer run.
 */
package com.esri.workforce.location

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.esri.arcgisruntime.location.AndroidLocationDataSource
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A LocationDataSource fed by LiveData locations; its CoroutineScope is the lifecycle scope of the LifecycleOwner.
 */
class LiveDataLocationDataSource(
    private val location: LiveData<LocationDataSource.Location>,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context
) : LocationDataSource(), LocationDisplay.AutoPanModeChangedListener, CoroutineScope by lifecycleOwner.lifecycleScope {

    /**
     * Null values are skipped, so the display keeps its previous location.
     */
    private val observer = Observer<LocationDataSource.Location?> { location ->
        location?.let { updateLocation(it) }
    }
    private val headingChangedListener = LocationDataSource.HeadingChangedListener { event ->
        updateHeading(event.heading)
    }

    /**
     * This is needed for compass function. It functions only as a SensorManager.
     */
    private val androidLocationDataSource = AndroidLocationDataSource(context, "passive", 0L, 0f)

    override fun onStop() {
        launch(context = Dispatchers.Main) {
            location.removeObserver(observer)
            androidLocationDataSource.removeHeadingChangedListener(headingChangedListener)
            androidLocationDataSource.stop()
        }
    }

    override fun onStart() {
        launch(context = Dispatchers.Main) {
            // Completion is reported as success before the heading source has started.
            onStartCompleted(null)
            androidLocationDataSource.startAsync()
            androidLocationDataSource.addHeadingChangedListener(headingChangedListener)
            // Observing with lifecycleOwner also pauses delivery while the owner is inactive.
            location.observe(lifecycleOwner, observer)
        }
    }

    /**
     * Forwarded so the heading source can react to auto-pan mode changes.
     */
    override fun onAutoPanModeChanged(event: LocationDisplay.AutoPanModeChangedEvent) {
        androidLocationDataSource.onAutoPanModeChanged(event)
    }
}
