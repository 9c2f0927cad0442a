package com.esri.workforce.layers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.workforce.analytics.AnalyticsEvents

/**
 * Wrapper class for a [Layer] including a [zoomTo] callback that is invoked with this
 * [LayerInfo] when the layer should be zoomed to.
 */
data class LayerInfo(val layer: Layer, val isWorkforceLayer: Boolean, val zoomTo: (LayerInfo) -> Unit) {

  /**
   * Underscores become spaces, so "Work_Orders" shows as "Work Orders".
   */
  val title = layer.name.replace("_", " ")

  private val _loadStatus = MutableLiveData(layer.loadStatus)

  val loadStatus: LiveData<LoadStatus>
    get() = _loadStatus

  var isVisible: Boolean
    get() = layer.isVisible
    set(value) {
      layer.isVisible = value
    }

  fun toggleVisibility() {
    isVisible = !isVisible
    AnalyticsEvents.ToolUse.LayerVisibility.track()
  }

  fun updateLoadStatus() {
    // postValue allows calls off the main thread; observers receive the newest status later on the
    // main thread.
    _loadStatus.postValue(layer.loadStatus)
  }

  fun zoomTo() {
    zoomTo.invoke(this)
  }

}
