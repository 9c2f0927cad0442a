package com.esri.workforce.assignmentList

import androidx.lifecycle.Observer
import com.esri.arcgisruntime.location.LocationDataSource

/** Forward location data source changes to the view model. */
class LocationSourceObserver(private val viewModel: AssignmentListViewModel):
  Observer<LocationDataSource.Location?> {
  override fun onChanged(location: LocationDataSource.Location?) {
    // Null locations are forwarded as they are; setValue must run on the main thread.
    viewModel.locationLiveData.value = location
  }
}
