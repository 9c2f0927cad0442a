package com.esri.workforce.workforce

import androidx.databinding.BaseObservable
import com.esri.agsextensions.updateFeature
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.utilities.ResultOf
import com.esri.workforce.models.ArcGISException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages store of features in a FeatureTable.
 */
open class FeatureStore(
    val localFeatureTable: GeodatabaseFeatureTable,
    val serviceFeatureTable: ServiceFeatureTable
) : BaseObservable() {

    /**
     * An optional callback to invoke on update.
     */
    var updateCallback: (() -> Unit)? = null

    /**
     * Updates the feature in the local feature table.
     *
     * @param feature the feature to update
     * @return a [ResultOf] that represents the update feature success or failure
     */
    open suspend fun update(feature: Feature): ResultOf<Unit, RuntimeException> = withContext(Dispatchers.Default) {
        // Writes only to the local table. The service table is not touched here.
        when (val result = localFeatureTable.updateFeature(feature)) {
            is ResultOf.Success -> {
                // Runs on Dispatchers.Default and only after a successful update, never on
                // failure.
                updateCallback?.invoke()
                ResultOf.Success(Unit)
            }
            is ResultOf.Failure -> ResultOf.Failure(ArcGISException.RuntimeError(result.exception))
        }
    }

}
