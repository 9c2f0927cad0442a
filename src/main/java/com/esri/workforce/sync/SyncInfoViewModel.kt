package com.esri.workforce.sync

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import com.esri.workforce.R
import com.esri.workforce.models.SyncError
import com.esri.workforce.models.WorkforceCapability

/**
 * View model used for sync status information.
 * It is the first item in the sync fragment's list.
 * @param workforceCapability The workforce capability.
 * @param resources The application resources.
 */
class SyncInfoViewModel(val workforceCapability: WorkforceCapability, resources: Resources) {
    /** Stores whether auto sync is enabled. */
    val isAutoSyncEnabled = MutableLiveData(workforceCapability.isAutoSyncEnabled)

    /** Stores the last `Error` associated with a sync attempt. */
    val lastSyncError = MutableLiveData<SyncError?>(null)

    /** Stores whether the workforce map has edited assignments. */
    val hasEditedAssignments = MutableLiveData(false)

    /** Stores a summary of the edited assignments in the workforce map. */
    val editedAssignmentsSummary = MutableLiveData("")

    /** Stores the status of sync. */
    val autoSyncStatus = MutableLiveData(resources.getString(R.string.auto_sync_off))

    /*
     * Whether or not to show the sync errors alert.
     */
    val showErrorAlert = MutableLiveData(false)

    /**
     * Toggles the `Show Errors` alert to visible.
     */
    fun showSyncErrors() {
        // SyncFragment observes this flag and opens the error dialog. The dialog's callbacks set
        // it back to false.
        showErrorAlert.value = true
    }

    /**
     * Toggles auto sync.
     */
    fun toggleAutoSync() {
        // A null value counts as disabled, so toggling from null enables auto sync.
        isAutoSyncEnabled.value = isAutoSyncEnabled.value != true
    }
}
