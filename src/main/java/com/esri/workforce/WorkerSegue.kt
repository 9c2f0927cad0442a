package com.esri.workforce

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esri.mapping.MapZoomType
import com.esri.workforce.models.Worker

/** A view model to assist in zooming a map to a worker. */
class WorkerSegue : ViewModel() {

    val worker = MutableLiveData<Worker>()
    /**
     * Zoom behaviour applied to the worker, starting as SmartZoom.
     */
    var zoomType = MapZoomType.SmartZoom
}
