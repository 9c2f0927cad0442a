package com.esri.workforce.models

import android.content.res.Resources

import com.esri.workforce.R

/** This class holds any editing errors in accessing a table. */
class TableErrors(
    val tableName: String,
    val featureErrors: Iterable<FeatureError>

) {

    /** Generates a readable report describing the editing errors in this table. */
    fun errorDescription(resources: Resources): String {
        // The error count both picks the plural form and fills the message, so it is passed twice.
        return resources.getQuantityString(
            R.plurals.sync_failed_update_features_format,
            featureErrors.count(),
            tableName,
            featureErrors.count()
        )
    }

}
