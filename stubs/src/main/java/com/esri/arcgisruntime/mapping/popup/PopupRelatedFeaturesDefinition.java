// Stand-in for the map runtime's mapping.popup.PopupRelatedFeaturesDefinition: whether a popup lists
// the features related to its element (web map popupInfo "relatedRecordsInfo").
package com.esri.arcgisruntime.mapping.popup;

public final class PopupRelatedFeaturesDefinition {
  private final boolean showRelatedFeatures;

  PopupRelatedFeaturesDefinition(boolean showRelatedFeatures) {
    this.showRelatedFeatures = showRelatedFeatures;
  }

  public boolean isShowRelatedFeatures() {
    return showRelatedFeatures;
  }
}
