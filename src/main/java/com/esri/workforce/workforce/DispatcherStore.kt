/*
 * Holds the dispatchers read from the local geodatabase table as a data-binding property, so bound
 * views are told when the list changes. fetchDispatchers queries on a background dispatcher with a
 * 1=1 clause and wraps each feature as a Dispatcher. It then assigns the list, which fires the
 * change notification. dispatcher looks one up by global ID, and postSyncProcessing reruns the
 * fetch.
 */
package com.esri.workforce.workforce

import androidx.databinding.Bindable
import com.esri.agsextensions.queryFeatures
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.utilities.ResultOf
import com.esri.workforce.BR
import com.esri.workforce.models.ArcGISException
import com.esri.workforce.models.Dispatcher
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages store of dispatchers.
 */
class DispatcherStore(
    localFeatureTable: GeodatabaseFeatureTable,
    serviceFeatureTable: ServiceFeatureTable
) : FeatureStore(localFeatureTable, serviceFeatureTable) {

    @set:Bindable
    var dispatchers = listOf<Dispatcher>()
        set(value) {
            // The field is set before notifying, so observers that read the property on
            // notification get the new list.
            field = value
            // data binding id of the dispatchers property
            notifyPropertyChanged(BR.dispatchers)
        }

    suspend fun fetchDispatchers(): ResultOf<Unit, RuntimeException> = withContext(Dispatchers.Default) {
        val parameters = QueryParameters().apply {
            (whereClause) = "1=1"
        }
        when (val result = localFeatureTable.queryFeatures(parameters)) {
            is ResultOf.Failure -> ResultOf.Failure(ArcGISException.RuntimeError(result.exception))
            is ResultOf.Success -> {
                // This assignment runs on the Default dispatcher, so the binding notification is
                // raised from that background thread. A failed query never reaches it and leaves
                // the old list.
                dispatchers = result.value.map { Dispatcher(it) }
                ResultOf.Success(Unit)
            }
        }
    }

    fun dispatcher(dispatcherID: UUID): Dispatcher? {
        // Linear scan of the current list. It returns null if no dispatcher has that ID or before
        // any fetch succeeds, and returns the first match if IDs repeat.
        return dispatchers.find { it.globalId == dispatcherID }
    }

    suspend fun postSyncProcessing(): ResultOf<Unit, RuntimeException> {
        return fetchDispatchers()
    }

}
