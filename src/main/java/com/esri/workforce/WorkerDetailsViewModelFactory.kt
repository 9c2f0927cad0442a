package com.esri.workforce

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.models.Worker
import com.esri.workforce.models.WorkforceCapability

/** A factory to create a [WorkerDetailsViewModel] instance. */
class WorkerDetailsViewModelFactory(
    private val worker: Worker,
    private val workforceCapability: WorkforceCapability,
    private val compassNavigationViewModel: CompassNavigationViewModel,
    private val application: Application
) :
    ViewModelProvider.NewInstanceFactory() {

    // # Public

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        WorkerDetailsViewModel(worker, workforceCapability, compassNavigationViewModel, application) as T
}
