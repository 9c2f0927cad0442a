package com.esri.workforce.sync

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.esri.workforce.models.WorkforceCapability

/**
 * View model factory for [SyncViewModel].
 *
 * @param workforceCapability The workforce capability.
 * @param application The application from the call-site.
 */
class SyncViewModelFactory(
    private val workforceCapability: WorkforceCapability,
    private val application: Application
) :
    ViewModelProvider.NewInstanceFactory() {

    // Creates a SyncViewModel with the stored workforce capability and application.
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        SyncViewModel(workforceCapability, application) as T
}
