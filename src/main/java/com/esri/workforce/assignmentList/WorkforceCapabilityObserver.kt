package com.esri.workforce.assignmentList

import androidx.lifecycle.viewModelScope
import com.esri.utilities.extensions.addOnPropertyChangedCallback
import com.esri.workforce.models.WorkforceCapability
import kotlinx.coroutines.launch
import java.security.InvalidParameterException
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Updates assignment related dependencies when the workforce capability changes.
 */
class WorkforceCapabilityObserver constructor(
    initialValue: WorkforceCapability?,
    private val viewModel: AssignmentListViewModel
) : ObservableProperty<WorkforceCapability?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: WorkforceCapability?, newValue: WorkforceCapability?) {
        // Setting the same capability again skips all of the updates below.
        if (oldValue != newValue) {
            // Reads the capability from the view model, not from newValue; if it is null,
            // InvalidParameterException is thrown.
            val workforceCapability = viewModel.workforceCapability ?: throw InvalidParameterException()

            viewModel.map = workforceCapability.map
            // Starts from an empty list of existing items.
            viewModel.updateAssignments(workforceCapability, listOf())
            viewModel.updateAssignmentsOnMap()

            // Only change id 1 triggers validation after sync; every other id is ignored.
            workforceCapability.assignmentStore.addOnPropertyChangedCallback { _, i ->
                if (i == 1) {
                    viewModel.validateAssignmentsAfterSync()
                }
            }

            // The remaining capability work runs asynchronously, after the synchronous updates
            // above.
            viewModel.viewModelScope.launch(block = workforceCapabilityTask(viewModel))
        }
    }
}

/**
 * Run after a new workforce capability is set. While [AssignmentListViewModel.setInitialViewpoint] is
 * on, it waits for the first filtered assignments (and for the first location when location access
 * is granted) and then moves the map to the viewpoint that shows them.
 */
fun workforceCapabilityTask(viewModel: AssignmentListViewModel): suspend CoroutineScope.() -> Unit = {
    // Created before the new capability's assignments first arrive, which complete it.
    viewModel.initialFilteredAssignments = CompletableDeferred()
    if (viewModel.setInitialViewpoint) {
        viewModel.initialFilteredAssignments.await()
        if (viewModel.isLocationPermissionGranted()) {
            viewModel.initialLocation.await()
        }
        viewModel.calculateInitialViewpoint()?.let { viewpoint ->
            viewModel.mapViewModel?.mapView?.setViewpoint(viewpoint)
        }
    }
}
