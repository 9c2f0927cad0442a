package com.esri.agsextensions

import android.content.res.Resources
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupSource
import com.esri.utilities.ResultOf
import java.util.GregorianCalendar

/**
 * If this `Feature` is in an `ArcGISFeatureTable` then returns the object id of this
 * `Feature`; otherwise returns `null`.
 */
val Feature.objectId: Long?
    get() {
        return (featureTable as? ArcGISFeatureTable)?.let {
            attributeAsLong(it.objectIdField)
        }
    }

/**
 * Returns `true` if this `Feature` is the same as `otherFeature`.
 *   - Features for `ArcGISFeature`s from different tables are never the same feature.
 *   - Features for `ArcGISFeature`s from the same table are the same feature if their global ids are the same.
 *   - Features with the same feature table are the same feature if their object ids are the same.
 */
fun Feature.isSameFeature(otherFeature: Feature): Boolean {
    val myTable = featureTable as? ArcGISFeatureTable
    val otherTable = otherFeature.featureTable as? ArcGISFeatureTable
    return if (myTable != null && otherTable != null) {
        // non-null if both features are for ArcGISFeatures
        if (myTable == otherTable) {
            // Object ids are never compared in this branch; only global ids decide, so two
            // features with equal object ids but different global ids are different.
            attributeAsUUID(myTable.globalIdField) == otherFeature.attributeAsUUID(otherTable.globalIdField)
        } else {
            false
        }
    } else {
        // Neither feature's object id is read here unless its table is an ArcGISFeatureTable, so
        // when neither table is one, both ids are null and the result rests on table equality
        // alone.
        featureTable == otherFeature.featureTable &&
            objectId == otherFeature.objectId
    }
}

/**
 * Generate a title for this Feature, using the popup definition of its layer or, failing that, of its
 * feature table if there is one, or a default configuration if not.
 */
fun Feature.title(resources: Resources): String {
    // The layer's popup definition wins over the table's, and this stays null when neither has
    // one.
    val layerPopupDefinition = (featureTable?.layer as? PopupSource)?.popupDefinition ?: featureTable?.popupDefinition
    return Popup(this as GeoElement, layerPopupDefinition).geoElementTitle(resources)
}

/**
 * If this `Feature` is in an `ArcGISFeatureTable` and that table has
 * a field that records the last date that the feature was edited then returns that date
 * for this Feature, otherwise returns `null`.
 */
val Feature.editDate: GregorianCalendar?
    get() {
        return (featureTable as? ArcGISFeatureTable)?.let {
            // This `return null` leaves the getter itself, not just the `let` block, when the
            // layer info has no edit date field.
            val editDateField = it.layerInfo?.editFieldsInfo?.editDateField ?: return null
            return attributeAsDate(editDateField)
        }
    }

/**
 * Asynchronous extension (suspendable function) to delete [Attachment] from an [ArcGISFeature].
 *
 * Wraps [ArcGISFeature.deleteAttachmentAsync] in a [ResultOf<Unit>]
 */
suspend fun ArcGISFeature.deleteAttachment(attachment: Attachment): ResultOf<Unit, Exception> {
    return try {
        deleteAttachmentAsync(attachment).await()
        ResultOf.Success(Unit)
    } catch (ex: Exception) {
        ResultOf.Failure(ex)
    }
}

/**
 * Asynchronous extension to rename an [Attachment] of an [ArcGISFeature].
 *
 * The attachment's data is fetched and uploaded again together with the new name.
 */
suspend fun ArcGISFeature.renameAttachment(
    attachment: Attachment,
    newName: String
): ResultOf<Unit, Exception> {
    return try {
        // The whole attachment is read into memory; if fetching fails, no update is attempted.
        val data = attachment.fetchDataAsync().await().use { it.readBytes() }
        updateAttachmentAsync(attachment, data, attachment.contentType, newName).await()
        ResultOf.Success(Unit)
    } catch (ex: Exception) {
        ResultOf.Failure(ex)
    }
}
