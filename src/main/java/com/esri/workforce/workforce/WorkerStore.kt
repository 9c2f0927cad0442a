/*
 * Loads the project's workers from the local feature table on a background dispatcher, wraps each
 * feature as a Worker tied to this store, and publishes the list through a bindable property. The
 * current worker is found by matching global ids to the worker id given at construction.
 * postSyncProcessing just refetches, so both values follow the local table after a sync.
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
import com.esri.workforce.models.Worker

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WorkerStore(
    localFeatureTable: GeodatabaseFeatureTable,
    serviceFeatureTable: ServiceFeatureTable,
    private val workerId: UUID
) : FeatureStore(localFeatureTable, serviceFeatureTable) {

    /** The current worker. */
    var currentWorker: Worker? = null
        private set

    /** The workers in the project. */
    var workers: List<Worker> = listOf()
        @Bindable set(value) {
            field = value
            notifyPropertyChanged(BR.workers)
        }

    /** Workers excluding the current worker. */
    @Suppress("unused")
    val otherWorkers: List<Worker>
        get() = workers.filter { it.globalId != workerId }

    suspend fun fetchWorkers(): ResultOf<Unit, RuntimeException> = withContext(Dispatchers.Default) {
        // Query the table.
        val query = QueryParameters()
        when (val result = localFeatureTable.queryFeatures(query)) {
            // Convert features into workers.
            is ResultOf.Success -> {
                val fetchedWorkers = result.value.map { Worker(it, this@WorkerStore) }
                // Set the current worker from the id.
                currentWorker = fetchedWorkers.find { it.globalId == workerId }
                // Assigned after currentWorker, so observers notified by this setter already see
                // the new current worker.
                workers = fetchedWorkers
                ResultOf.Success(Unit)
            }
            is ResultOf.Failure -> ResultOf.Failure(ArcGISException.RuntimeError(result.exception))
        }
    }

    suspend fun postSyncProcessing(): ResultOf<Unit, RuntimeException> = fetchWorkers()
}
