/*
 * Wraps one feature and exposes its attributes as typed, bindable properties. Getters read the
 * feature's attributes on each access. Setters change the feature in memory and then save it
 * through the worker store. A status change tells data-binding observers on the main thread only
 * after the store accepts it.
 */
package com.esri.workforce.models

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.esri.agsextensions.attributeAsInteger
import com.esri.agsextensions.attributeAsString
import com.esri.agsextensions.attributeAsUUID
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.utilities.ResultOf
import com.esri.workforce.BR
import com.esri.workforce.R
import com.esri.workforce.workforce.WorkerStore

import java.security.InvalidParameterException
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** This class represents a single worker entity in the service. */
data class Worker(
    val feature: Feature,
    val workerStore: WorkerStore

) : BaseObservable() {

    val location: Point?
        get() = feature.geometry as? Point

    /**
     * Falls back to "???" when the userid attribute is missing.
     */
    val userId: String
        get() = feature.attributeAsString(WorkersTable.Fields.userID) ?: "???"

    val globalId: UUID
        get() {
            // Throws InvalidParameterException unless the feature belongs to an
            // ArcGISFeatureTable, whose global-id field name is needed below; requireNotNull then
            // throws if that attribute is absent.
            val table = feature.featureTable as? ArcGISFeatureTable
                    ?: throw InvalidParameterException("must be a ArcGISFeatureTable")
            return requireNotNull(feature.attributeAsUUID(table.globalIdField))
        }

    val name: String?
        get() = feature.attributeAsString(WorkersTable.Fields.name)

    val notes: String?
        get() = feature.attributeAsString(WorkersTable.Fields.notes)

    val contactNumber: String?
        get() = feature.attributeAsString(WorkersTable.Fields.contactNumber)

    val title: String?
        get() = feature.attributeAsString(WorkersTable.Fields.title)

    @get: Bindable
    val status: Status
        get() = Status.init(feature.attributeAsInteger(WorkersTable.Fields.status) ?: 0)

    suspend fun setStatus(status: Status): ResultOf<Status, Exception> {
        // Keeps the old raw value so that a failed update can restore it and the feature stays in
        // step with the store.
        val previousStatus = feature.attributes[WorkersTable.Fields.status]
        feature.attributes[WorkersTable.Fields.status] = status.rawValue
        when (val result = workerStore.update(feature)) {
            is ResultOf.Success -> {
                // Binding observers may touch views, so the change notice is raised on the main
                // thread.
                withContext(Dispatchers.Main) {
                    notifyPropertyChanged(BR.status)
                }
                return ResultOf.Success(status)
            }
            is ResultOf.Failure -> {
                feature.attributes[WorkersTable.Fields.status] = previousStatus
                return ResultOf.Failure(result.exception)
            }
        }
    }

    suspend fun setLocation(location: Point) {
        withContext(Dispatchers.Default) {
            // The method returns without saving if there is no table, no spatial reference, a
            // failed projection or a rejected geometry; the update result is ignored.
            val table = feature.featureTable ?: return@withContext
            val spatialReference = table.spatialReference ?: return@withContext
            val localLocation = GeometryEngine.project(location, spatialReference) ?: return@withContext
            try {
                feature.geometry = localLocation
            } catch (e: Exception) {
                return@withContext
            }
            workerStore.update(feature)
        }
    }

    enum class Status(val rawValue: Int) {
        NotWorking(0),
        Working(1),
        OnBreak(2);

        val titleStringRes: Int
            get() = when (this) {
                NotWorking -> R.string.status_not_working
                Working -> R.string.status_working
                OnBreak -> R.string.status_on_break
            }

        companion object {

            /**
             * Looks up the constant whose raw value matches, throwing IndexOutOfBoundsException
             * when none does.
             */
            fun init(rawValue: Int) = values().find { it.rawValue == rawValue }
                    ?: throw IndexOutOfBoundsException()
        }
    }

}
