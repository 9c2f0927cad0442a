/*
 * Builds an AssignmentDetailsViewModel from an assignment, its capability, a live location stream,
 * a compass view model and the application, so a ViewModelProvider can supply one with these
 * constructor arguments.
 */
package com.esri.workforce

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.WorkforceCapability

class AssignmentDetailViewModelFactory(
    private val assignment : Assignment,
    private val workforceCapability : WorkforceCapability,
    private val locationSource : LiveData<LocationDataSource.Location>,
    private val compassNavigationViewModel: CompassNavigationViewModel,
    private val application: Application
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds an AssignmentDetailsViewModel from the stored
     * arguments; the cast to T is unchecked, so callers must request that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AssignmentDetailsViewModel(
            assignment,
            workforceCapability,
            locationSource,
            compassNavigationViewModel,
            application
        ) as T
    }
}
