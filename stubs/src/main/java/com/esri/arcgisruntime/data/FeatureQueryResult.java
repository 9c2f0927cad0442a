// Stand-in for the map runtime's data.FeatureQueryResult: the features a query selected, in order.
package com.esri.arcgisruntime.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FeatureQueryResult implements Iterable<Feature> {
  private final List<Feature> features;

  FeatureQueryResult(List<Feature> features) {
    this.features = Collections.unmodifiableList(features);
  }

  @Override
  public Iterator<Feature> iterator() {
    return features.iterator();
  }
}
