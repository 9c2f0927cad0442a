// Stand-in for the map runtime's layers.LayerContent: something a legend or layer list shows (a layer
// or a sublayer), with its children.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import java.util.List;

public interface LayerContent {
  String getName();

  boolean isVisible();

  /** False when the layer is left out of legends ("showLegend": false in the web map). */
  boolean canShowInLegend();

  /** The sublayers; empty for a layer without any. */
  List<LayerContent> getSubLayerContents();

  /**
   * Whether the scale lies in the content's range: not smaller (farther in) than its max scale, not
   * larger (farther out) than its min scale; a bound of 0 is no bound.
   */
  boolean isVisibleAtScale(double scale);

  /** One entry per symbol the content is drawn with, from its renderer; loads the content first. */
  ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync();
}
