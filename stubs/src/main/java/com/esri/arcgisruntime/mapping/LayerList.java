// Stand-in for the map runtime's mapping.LayerList: the changeable list of a map's (or basemap's)
// layers, first drawn first.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LayerList extends CopyOnWriteArrayList<Layer> {
  LayerList() {
  }
}
