// Stand-in for the map runtime's data.RelatedFeatureQueryResult: the features related to one feature
// through one relationship.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import java.util.List;

public final class RelatedFeatureQueryResult extends FeatureQueryResult {
  private final RelationshipInfo relationshipInfo;
  private final ArcGISFeature feature;
  private final ArcGISFeatureTable relatedTable;

  RelatedFeatureQueryResult(List<Feature> features, RelationshipInfo relationshipInfo, ArcGISFeature feature,
      ArcGISFeatureTable relatedTable) {
    super(features);
    this.relationshipInfo = relationshipInfo;
    this.feature = feature;
    this.relatedTable = relatedTable;
  }

  public RelationshipInfo getRelationshipInfo() {
    return relationshipInfo;
  }

  /** The feature the query started from. */
  public ArcGISFeature getFeature() {
    return feature;
  }

  public ArcGISFeatureTable getRelatedTable() {
    return relatedTable;
  }
}
