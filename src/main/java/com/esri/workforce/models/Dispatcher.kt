/*
 * Wraps a dispatcher feature and reads its attributes afresh on each property access, so values
 * follow later edits to the feature. The name falls back to userid, which in turn falls back to a
 * fixed placeholder. The contact number is offered both raw and filtered through Android's phone
 * pattern.
 */
package com.esri.workforce.models

import android.util.Patterns
import androidx.databinding.BaseObservable
import com.esri.agsextensions.attributeAsString
import com.esri.agsextensions.attributeAsUUID
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import java.security.InvalidParameterException
import java.util.UUID

data class Dispatcher(
    val feature: Feature
) : BaseObservable() {
    val userId: String
        get() = feature.attributeAsString("userid") ?: "???"

    val globalId: UUID
        get() {
            val table = feature.featureTable as? ArcGISFeatureTable
                ?: throw InvalidParameterException("must be a ArcGISFeatureTable")
            // requireNotNull throws IllegalArgumentException when the global ID attribute yields
            // null.
            return requireNotNull(feature.attributeAsUUID(table.globalIdField))
        }

    val name: String
        get() = feature.attributeAsString("name") ?: userId

    val contactNumber: String?
        get() = feature.attributeAsString("contactnumber")
    val validContactNumber: String?
        get() {
            return contactNumber?.run {
                if (Patterns.PHONE.matcher(this).matches()) contactNumber else null
            }
        }
}
