/*
 * Wraps an assignment type feature and reads its attributes again on each property access.
 */
package com.esri.workforce.models

import com.esri.agsextensions.attributeAsString
import com.esri.agsextensions.attributeAsUUID
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import java.security.InvalidParameterException
import java.util.UUID

class AssignmentType(val feature: Feature) {
    val description: String
        get() = feature.attributeAsString("description") ?: ""

    val globalId: UUID
        get() {
            // The global ID lookup needs the table's globalIdField, so a table that is not an
            // ArcGISFeatureTable throws InvalidParameterException.
            val arcGISFeatureTable = feature.featureTable as? ArcGISFeatureTable
                ?: throw InvalidParameterException("must be a ArcGISFeatureTable")
            // Throws IllegalArgumentException when the global ID attribute is absent.
            return requireNotNull(feature.attributeAsUUID(arcGISFeatureTable.globalIdField))
        }
}
