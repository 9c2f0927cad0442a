/*
 * Common view over layer and overlay identify results; childResults may be null, as it is in
 * GraphicResult.
 */
package com.esri.identify

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.mapping.popup.Popup

interface IdentifyResult {
    val popups: List<Popup>
    val childResults: List<SublayerIdentifyResult>?
    val error: ArcGISRuntimeException?
}
