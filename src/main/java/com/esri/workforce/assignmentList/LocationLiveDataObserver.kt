/*
 * A property delegate that rewires the view model's mediator locationLiveData whenever the
 * location source is reassigned. The old source is detached, and the new source's current value is
 * copied in. Later values then flow through a LocationSourceObserver.
 */
package com.esri.workforce.assignmentList

import androidx.lifecycle.LiveData
import com.esri.arcgisruntime.location.LocationDataSource
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Synchronizes app location source states with the [MediatorLiveData] wrapping the location source.
 */
class LocationLiveDataObserver(
    initialValue: LiveData<LocationDataSource.Location>?,
    private val viewModel: AssignmentListViewModel
) : ObservableProperty<LiveData<LocationDataSource.Location>?>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: LiveData<LocationDataSource.Location>?,
        newValue: LiveData<LocationDataSource.Location>?
    ) {
        val liveData = newValue
        val oldLiveData = oldValue

        if (oldLiveData != null) {
            // Detaching first stops the mediator from receiving values from both sources. On the
            // first assignment the old value is null and this is skipped.
            viewModel.locationLiveData.removeSource(oldLiveData)
        }

        if (liveData != null) {
            // Seeding the current value means distance sorting can use it before the next update.
            // It may be null if the source has none yet.
            viewModel.locationLiveData.value = liveData.value
            viewModel.locationLiveData.addSource(liveData, LocationSourceObserver(viewModel))
        }
    }
}
