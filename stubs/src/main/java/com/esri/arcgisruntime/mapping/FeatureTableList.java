// Stand-in for the map runtime's mapping.FeatureTableList: the changeable list of a map's tables
// (tables without a layer).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.FeatureTable;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FeatureTableList extends CopyOnWriteArrayList<FeatureTable> {
  FeatureTableList() {
  }
}
