/*
 * Adapts a graphics overlay identify result to IdentifyResult, passing popups and error through
 * unchanged.
 */
package com.esri.identify

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult

class GraphicResult(private val result: IdentifyGraphicsOverlayResult): IdentifyResult {
    override val popups: List<Popup> get() = result.popups

    /**
     * Always null: overlay results are not split into sublayers here.
     */
    override val childResults: List<SublayerIdentifyResult>?
        get() = null

    override val error: ArcGISRuntimeException? get() = result.error
}
