/*
 * Creates a new empty mediator live data for locations, with no value until one is set or a source
 * is added.
 */
package com.esri.workforce.assignmentList

import androidx.lifecycle.MediatorLiveData
import com.esri.arcgisruntime.location.LocationDataSource
import kotlin.jvm.functions.Function0

private object LocationLiveDataFactory : Function0<MediatorLiveData<LocationDataSource.Location>> {
  override fun invoke() = MediatorLiveData<LocationDataSource.Location>()
}
