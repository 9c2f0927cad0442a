/*
 * Pairs a layer's content with the identify result found for it.
 */
package com.esri.identify

import com.esri.arcgisruntime.layers.LayerContent

data class SublayerIdentifyResult(
  val identifiableLayerContent: LayerContent,
  val identifyResult: IdentifyResult
)
