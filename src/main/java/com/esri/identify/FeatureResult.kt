/*
 * Adapts a layer identify result to IdentifyResult, passing popups and error through from the
 * wrapped result.
 */
package com.esri.identify

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult

class FeatureResult(private val result: IdentifyLayerResult): IdentifyResult {
    override val popups: List<Popup> get() = result.popups

    /**
     * Recomputed on each read; each sublayer result is wrapped recursively as its own
     * FeatureResult.
     */
    override val childResults: List<SublayerIdentifyResult>?
        get() = result.sublayerResults.map {
            SublayerIdentifyResult(it.layerContent, FeatureResult(it))
        }

    override val error: ArcGISRuntimeException? get() = result.error
}
