/*
 * Presents one assignment as a list row, with a title, a relative edit-time label, a declined flag
 * and a status image drawn from the assignments layer's renderer. The label is set at construction
 * and refreshed by updateDate. Selecting the row passes this wrapper to the callbacks.
 */
package com.esri.workforce.sync

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import com.esri.agsextensions.createSwatch
import com.esri.agsextensions.editDate
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.utilities.extensions.timeSinceDisplayValue
import com.esri.workforce.R
import com.esri.workforce.models.Assignment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditedAssignmentViewModel(
    private val application: Application,
    val assignment: Assignment,
    private val assignmentsLayer: FeatureLayer,
    private val callbacks: Callbacks
) {

    interface Callbacks {
        fun showAssignmentDetails(assignment: EditedAssignmentViewModel)
    }

    /**
     * Uses the default title string when the assignment title is empty.
     */
    val type: String = if (assignment.title.isNotEmpty()) assignment.title else
        application.resources.getString(R.string.assignment_default_title)

    private val _date = MutableLiveData<String>()
    val date: LiveData<String> = _date

    /**
     * Read once at construction, so a later status change does not update this flag.
     */
    val isDeclined = assignment.getStatus() == Assignment.Status.Declined

    init {
        updateDate()
    }

    fun updateDate(){
        // Gives an empty label when the feature has no edit date.
        _date.value = assignment.feature.editDate?.timeSinceDisplayValue(application.resources) ?: ""
    }

    fun selectAssignment() {
        callbacks.showAssignmentDetails(this)
    }

    val statusImage =
        liveData {
            emit(loadStatusDrawable())
        }

    private suspend fun loadStatusDrawable(): BitmapDrawable? =
        loadStatusImage()?.run { BitmapDrawable(application.resources, this) }

    private suspend fun loadStatusImage(): Bitmap? =
        withContext(Dispatchers.Default) {
            val renderer = assignmentsLayer.renderer
            // Gives null when the layer has no renderer or the renderer returns no symbol for this
            // feature.
            val sym = renderer?.getSymbol(assignment.feature) ?: return@withContext null
            sym.createSwatch(application, 0)
        }

    override fun equals(other: Any?): Boolean {
        // Two wrappers are equal when their assignments have the same global ID.
        val that = other as? EditedAssignmentViewModel ?: return false
        return that.assignment.globalId == assignment.globalId
    }
}
