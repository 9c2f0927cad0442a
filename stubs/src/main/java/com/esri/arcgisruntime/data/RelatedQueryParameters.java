// Stand-in for the map runtime's data.RelatedQueryParameters: which relationship a related-features query follows.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;

public final class RelatedQueryParameters {
  private final RelationshipInfo relationshipInfo;

  public RelatedQueryParameters(RelationshipInfo relationshipInfo) {
    this.relationshipInfo = relationshipInfo;
  }

  public RelationshipInfo getRelationshipInfo() {
    return relationshipInfo;
  }
}
