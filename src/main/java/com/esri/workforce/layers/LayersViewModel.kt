/*
 * Builds the list of map layers shown to the user and turns a chosen layer into a zoom extent.
 * Assigning a different workforceCapability launches updateLayers, which posts the workers and
 * assignments layers first and then the map's other operational layers, and loads each layer in
 * its own coroutine. Each LayerInfo carries zoomToLayer as its callback, which raises a zoom
 * event.
 */
package com.esri.workforce.layers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.esri.agsextensions.queryExtent
import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.utilities.Event
import com.esri.utilities.ResultOf
import com.esri.utilities.raiseEvent
import com.esri.workforce.models.WorkforceCapability

import java.security.InvalidParameterException

import kotlin.properties.Delegates

import kotlinx.coroutines.launch

class LayersViewModel : ViewModel() {
    /**
     * Only a change of value reloads the layers, and changing from a capability to null throws
     * InvalidParameterException inside the observer.
     */
    var workforceCapability: WorkforceCapability? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            val capability = workforceCapability ?: throw InvalidParameterException()
            viewModelScope.launch {
                updateLayers(capability)
            }
        }
    }

    private val _layerInfos = MutableLiveData<List<LayerInfo>>()
    val layerInfos: LiveData<List<LayerInfo>> = _layerInfos

    internal val _zoomToEvent = MutableLiveData<Event<Envelope>>()
    val zoomToEvent: LiveData<Event<Envelope>> = _zoomToEvent

    internal fun updateLayers(workforceCapability: WorkforceCapability) {
        val map = workforceCapability.map
        val workforceLayers =
            listOf(workforceCapability.workersLayer, workforceCapability.assignmentsLayer)

        // The workers and assignments layers are dropped here so they are not listed twice.
        val allLayerInfos = map.operationalLayers
            .filterIsInstance<Layer>()
            .filterNot(workforceLayers::contains)
            // List the remaining operational layers in reverse order.
            .reversed()
            .map { LayerInfo(it, false, ::zoomToLayer) }

        val workforceLayerInfos =
            workforceLayers.map { LayerInfo(it, true, ::zoomToLayer) }

        // Example: with workers W, assignments A and operational layers [A, X, Y, W], the posted
        // order is W, A, Y, X.
        var layerInfos = workforceLayerInfos + allLayerInfos

        // The list is posted before any layer loads, so each entry updates its own load status
        // when its load finishes.
        _layerInfos.postValue(layerInfos)

        for (layerInfo in layerInfos) {
            viewModelScope.launch {
                layerInfo.layer.tryLoad()
                layerInfo.updateLoadStatus()
            }
        }
    }

    internal fun zoomToLayer(layerInfo: LayerInfo) {
        if (!layerInfo.isWorkforceLayer) {
            val fullExtent = layerInfo.layer.fullExtent
            _zoomToEvent.raiseEvent(fullExtent)
        } else {
            // If the layer is not a FeatureLayer, has no table, or the extent query fails, no
            // event is raised.
            val table = (layerInfo.layer as? FeatureLayer)?.featureTable ?: return
            viewModelScope.launch {
                (table.queryExtent(QueryParameters()) as? ResultOf.Success)?.let {
                    _zoomToEvent.raiseEvent(it.value)
                }
            }
        }
    }
}
