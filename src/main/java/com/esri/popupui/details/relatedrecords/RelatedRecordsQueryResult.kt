/*
 * Holds one relationship's group of related features, together with the relationship info, the
 * source feature and both tables. A group is built only from a query result that has features and
 * all of those parts. relationshipTitle gives the group's display name, and the nested comparator
 * orders groups for listing.
 */
package com.esri.popupui.details.relatedrecords

import com.esri.arcgisruntime.arcgisservices.RelationshipInfo
import com.esri.arcgisruntime.arcgisservices.RelationshipRole
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult
import com.esri.utilities.extensions.emptyToNull

class RelatedRecordsQueryResult(
    val relationship: RelationshipInfo,
    val feature: ArcGISFeature,
    val featureTable: ArcGISFeatureTable,
    val relatedTable: ArcGISFeatureTable,
) {

    companion object {
        /**
         * Returns null when the result holds no ArcGISFeature instances, or when it lacks
         * relationship info, a feature, that feature's table or a related table. The returns
         * inside the constructor arguments exit generateResult itself.
         */
        fun generateResult(result: RelatedFeatureQueryResult): RelatedRecordsQueryResult? {
            val relatedFeatures = result.iterator().asSequence().filterIsInstance<ArcGISFeature>().toList()
            if (relatedFeatures.isEmpty()) {
                return null
            }
            val relationship = result.relationshipInfo ?: return null
            val feature = result.feature ?: return null
            return RelatedRecordsQueryResult(
                relationship = relationship,
                feature = feature,
                featureTable = feature.featureTable ?: return null,
                relatedTable = result.relatedTable ?: return null
            ).apply {
                // The features are added after construction because the list is not a constructor
                // parameter.
                this.relatedFeatures.addAll(relatedFeatures)
            }
        }
    }

    /**
     * Uses the related table's display name, or the relationship's name when emptyToNull turns the
     * display name into null.
     */
    val relationshipTitle get() = relatedTable.displayName.emptyToNull() ?: relationship.name

    var relatedFeatures = mutableListOf<ArcGISFeature>()

    /**
     * Compares related records groups by:
     *
     * 1. The role they occupy in their relationship (`Origin` then `Destination`).
     * 2. That related records group's title (alphabetically).
     */
    class CompareRelatedRecords {
        companion object : Comparator<RelatedRecordsQueryResult> {
            /**
             * Nulls sort last, and origin sorts before destination. Any other pairing of roles
             * falls back to a case-insensitive title comparison. For example, an ORIGIN group
             * titled "Inspections" sorts before a DESTINATION group titled "assets", giving -1.
             * Two ORIGIN groups titled "assets" and "Inspections" give a negative value, because
             * 'a' comes before 'i' ignoring case.
             */
            override fun compare(o1: RelatedRecordsQueryResult?, o2: RelatedRecordsQueryResult?): Int {
                if (o1 == null) {
                    return if (o2 == null) 0 else 1
                } else if (o2 == null) {
                    return -1
                }
                if (o1.relationship.role == RelationshipRole.ORIGIN && o2.relationship.role == RelationshipRole.DESTINATION) {
                    return -1
                } else if (o1.relationship.role == RelationshipRole.DESTINATION && o2.relationship.role == RelationshipRole.ORIGIN) {
                    return 1
                }
                return o1.relationshipTitle.compareTo(o2.relationshipTitle, ignoreCase = true)
            }
        }
    }

}
