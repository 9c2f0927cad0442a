/*
 * Holds the results of an identify operation as observable LiveData, along with a map view model,
 * a locator task and popup callbacks that stay null until a caller assigns them.
 */
package com.esri.workforce.resultlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.identify.IdentifyResults
import com.esri.mapping.MapViewModel

class IdentifyResultSegue : ViewModel() {
    val identifyResults = MutableLiveData<IdentifyResults>()
    var mapViewModel: MapViewModel? = null
    var locatorTask: LocatorTask? = null
    var popupHandler: IdentifyItemViewModel.Callbacks? = null
}
