package com.esri.workforce.sync

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.analytics.track
import com.esri.authentication.UserService
import com.esri.utilities.Event
import com.esri.utilities.raiseEvent
import com.esri.utilities.tickerFlow
import com.esri.utilities.extensions.addOnPropertyChangedCallback
import com.esri.utilities.extensions.isInternetAvailable
import com.esri.utilities.extensions.observe
import com.esri.utilities.extensions.timeSinceDisplayValue
import com.esri.utilities.logs.Logger
import com.esri.workforce.BR
import com.esri.workforce.R
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.models.SyncError
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.models.runtimeMessage
import java.text.DateFormat
import java.util.Date
import java.util.GregorianCalendar
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SyncViewModel(
    val workforceCapability: WorkforceCapability,
    application: Application
) :
    AndroidViewModel(application), EditedAssignmentViewModel.Callbacks {

    /**
     * The text displayed on the Sync action button.
     */
    private val _actionButtonPrimaryText: MutableLiveData<String> =
        MutableLiveData(application.resources.getString(R.string.sync_now_title))
    val actionButtonPrimaryText: LiveData<String> = _actionButtonPrimaryText

    /**
     * The alternate text displayed below the Sync button. This text will show the last time a
     * successful sync was completed.
     */
    private val _actionButtonSecondaryText = MutableLiveData("")
    val actionButtonSecondaryText: LiveData<String> = _actionButtonSecondaryText

    /**
     * Generates a flow to update the last sync date section.
     */
    private val lastSyncTextTicker = tickerFlow(30_000, 1_000).onEach { updateLastSyncText() }

    /**
     * The background color of the action button based on whether there is a sync in progress.
     */
    private val _actionButtonColor =
        MutableLiveData(ContextCompat.getColor(application, R.color.color_secondary))
    val actionButtonColor: LiveData<Int> = _actionButtonColor

    /**
     * Publicly exposed LiveData object that indicates if we are currently syncing.
     */
    private val _isSyncing = MutableLiveData(workforceCapability.isSyncing)
    val isSyncing: LiveData<Boolean> = _isSyncing

    /**
     * Holds the view models for each edited assignment.
     */
    private val _editedAssignments: MutableLiveData<List<EditedAssignmentViewModel>> =
        MutableLiveData()
    val editedAssignments: LiveData<List<EditedAssignmentViewModel>> = _editedAssignments

    /**
     * Dispatched when a user selects an assignment
     */
    private val _showAssignmentDetails: MutableLiveData<Event<EditedAssignmentViewModel>> =
        MutableLiveData()
    val showAssignmentDetails: LiveData<Event<EditedAssignmentViewModel>> = _showAssignmentDetails

    /**
     * The view model that manages the sync information.
     */
    val syncInfoViewModel: SyncInfoViewModel = SyncInfoViewModel(
        workforceCapability,
        getApplication<Application>().resources
    ).apply {
        // Keep the capability's auto sync setting and timer in step with the toggle.
        isAutoSyncEnabled.observe(this@SyncViewModel.viewModelScope) { newValue ->
            if (newValue == this.workforceCapability.isAutoSyncEnabled) return@observe
            this.workforceCapability.isAutoSyncEnabled = newValue
            if (newValue) {
                this.workforceCapability.startAutoSyncTimer()
            } else {
                this.workforceCapability.stopAutoSyncTimer()
            }
            // Refresh the status text so it reads the off string or a countdown right away.
            this@SyncViewModel.updateAutoSyncStatus()
        }
    }

    /**
     * Whether the connectivity lost alert should be shown.
     */
    val showConnectivityAlert = MutableLiveData(false)

    /**
     * Keeps track of the sync job so that it can be cancelled if necessary.
     */
    private var job: Job? = null

    /**
     * Listens for property changes on the shared capability until this view model is cleared.
     */
    private val propertyChangedCallback: Observable.OnPropertyChangedCallback

    /**
     * Gets an error report representing any sync errors as a single displayable [String].
     */
    fun getSyncErrorReport(): String {
        // Get the last sync error from the workforce capability.
        val syncError = workforceCapability.lastSyncError ?: ""
        val report = StringBuilder()
        val resources = getApplication<Application>().resources
        // This is a template for reporting sync errors.
        // [HEADER]
        // map name
        // (map id)
        //
        // [HEADER]
        // user name
        // (user id)
        //
        // [HEADER]
        // timestamp
        //
        // [HEADER]
        // error/error/error/error/error...
        //
        // [* Sync Error specific amendments *]
        val mapHeader = resources.getString(R.string.map_header_title)
        val userHeader = resources.getString(R.string.user_header_title)
        val syncErrorsHeader = resources.getString(R.string.sync_failed_header_title)
        val runtimeErrorsHeader = resources.getString(R.string.general_errors_header_title)
        val featureErrorsHeader = resources.getString(R.string.feature_errors_header_title)
        // Map name content.
        val mapName = workforceCapability.map.item.title
        val mapId = workforceCapability.workforceConfiguration.mapId
        // User name content.
        val userId = workforceCapability.workerStore.currentWorker?.userId ?: ""
        val userName = workforceCapability.workerStore.currentWorker?.name ?: ""
        // Timestamp content.
        val timestamp = DateFormat.getDateTimeInstance()
            .format(workforceCapability.lastSyncTimestamp ?: Date())

        // Construct the report.
        report.append("$mapHeader\n")
        report.append("$mapName\n")
        report.append("($mapId)\n\n")
        report.append("$userHeader\n")
        report.append("$userName ($userId)\n\n")
        report.append("$syncErrorsHeader\n")
        // Three newlines leave a blank gap before the error section.
        report.append("$timestamp\n\n\n")

        // An absent error becomes an empty string, which matches no branch below, so the report
        // then ends after the timestamp section.
        when (syncError) {
            is SyncError.InvalidState -> {
                report.append("$runtimeErrorsHeader\n")
                // Unlike the other branches, this single entry is prefixed with "-" and has no
                // trailing newline.
                report.append("-${syncError.errorDescription(resources)}")
                Logger.log(syncError.errorDescription(resources), Logger.LogCategory.Sync)
            }
            is SyncError.RuntimeErrors -> {
                report.append("$runtimeErrorsHeader\n")
                report.append(syncError.combineMessage(syncError.errors.map {
                    it.runtimeMessage
                }, true))
                Logger.log(
                    syncError.combineMessage(syncError.errors.map { it.runtimeMessage }, true),
                    Logger.LogCategory.Sync
                )
            }
            is SyncError.FeatureErrors -> {
                report.append("$featureErrorsHeader\n\n")
                // Each table gets its own header, then its combined feature error messages, then a
                // blank line.
                syncError.errors.forEach {
                    report.append(
                        resources.getString(
                            R.string.layer_errors_section_header,
                            it.tableName
                        )
                    )
                    report.append("\n\n")
                    report.append(syncError.combineMessage(it.featureErrors.map { error -> error.errorDescription }, true))
                    Logger.log(
                        syncError.combineMessage(it.featureErrors.map { error -> error.errorDescription }, true),
                        Logger.LogCategory.Sync
                    )
                    report.append("\n\n")
                }
            }
            is SyncError.RuntimeAndFeatureErrors -> {
                report.append("$runtimeErrorsHeader\n")
                report.append(syncError.combineMessage(syncError.runtimeErrors.map { it.runtimeMessage }, true))
                // The leading newline ends the runtime message block before the feature errors
                // header.
                report.append("\n$featureErrorsHeader\n\n")
                syncError.featureErrors.forEach {
                    report.append(
                        resources.getString(
                            R.string.layer_errors_section_header,
                            it.tableName
                        )
                    )
                    report.append("\n\n")
                    report.append(syncError.combineMessage(it.featureErrors.map { error -> error.errorDescription }, true))
                    Logger.log(
                        syncError.combineMessage(it.featureErrors.map { error -> error.errorDescription }, true),
                        Logger.LogCategory.Sync
                    )
                    report.append("\n\n")
                }
            }
        }

        return report.toString()
    }

    /**
     * This block sits below every property initializer; Kotlin runs them in order, so the LiveData
     * fields and the ticker already exist here.
     */
    init {
        propertyChangedCallback = workforceCapability.addOnPropertyChangedCallback { _, id ->
            when (id) {
                // Only the syncing property is handled; every other id is ignored.
                BR.syncing -> {
                    updateActionButton()
                    updateAutoSyncStatus()
                    updateEditedAssignments()

                    // Errors are logged and tracked only when the callback fires while no sync is
                    // running, so one still in progress is not reported.
                    if (!workforceCapability.isSyncing) {
                        workforceCapability.lastSyncError?.also {
                            val error = it.errorDescription(application.resources)
                            Logger.log(
                                error,
                                Logger.LogCategory.Sync
                            )
                            AnalyticsEvents.SyncErrors(error).track()
                        }
                    }
                }
            }
        }

        // Seed the button and last sync text now so they are correct before the first property
        // change arrives.
        updateLastSyncText()
        updateActionButton()

        // Collecting in viewModelScope ties the ticker to this view model; it stops when the view
        // model is cleared.
        viewModelScope.launch {
            lastSyncTextTicker.collect()
        }
    }

    /**
     * Starts a sync or cancels a sync that is in progress.
     */
    fun syncNow() {
        if (workforceCapability.isSyncing) {
            // The capability's running sync is cancelled whoever started it; job is null unless
            // this view model launched it.
            workforceCapability.cancelSync()
            job?.cancel()
            job = null
        } else {
            // Before starting, make sure we have internet connectivity.
            if (!getApplication<Application>().isInternetAvailable()) {
                showConnectivityAlert.value = true
                return
            }

            // The sync runs in the user's scope, so clearing this view model does not cancel it.
            // With no user or scope, nothing starts, job stays null and no alert is shown.
            job = UserService.user?.scope?.launch {
                workforceCapability.sync(true, false)
                job = null
            }
        }
    }

    /**
     * Updates the action button label. This is called when the sync state changes.
     */
    private fun updateActionButton() {
        val application = getApplication<Application>()
        // LiveData values may only be set on the main thread, so these updates are posted there.
        viewModelScope.launch(Dispatchers.Main) {
            _isSyncing.value = workforceCapability.isSyncing
            syncInfoViewModel.lastSyncError.value = workforceCapability.lastSyncError
            if (workforceCapability.isSyncing) {
                _actionButtonPrimaryText.value =
                    getApplication<Application>().resources.getString(R.string.cancel_sync_title)
                // The secondary text stays empty during a sync; updateLastSyncText returns early
                // and won't refill it.
                _actionButtonSecondaryText.value = ""
                _actionButtonColor.value =
                    ContextCompat.getColor(application, R.color.color_assignment_completed)
            } else {
                _actionButtonPrimaryText.value =
                    getApplication<Application>().resources.getString(R.string.sync_now_title)
                _actionButtonColor.value =
                    ContextCompat.getColor(application, R.color.color_secondary)
                updateLastSyncText()
            }
        }
    }

    /**
     * Gets a list of local edits represented as [EditedAssignmentViewModel] objects.
     */
    fun updateEditedAssignments() {
        viewModelScope.launch(Dispatchers.Main) {
            val application = getApplication<Application>()
            val assignments = workforceCapability.editedAssignments().map {
                EditedAssignmentViewModel(
                    application,
                    it,
                    workforceCapability.assignmentsLayer,
                    this@SyncViewModel
                )
            }
            // An empty list gives false and a quantity string built for a count of 0.
            syncInfoViewModel.hasEditedAssignments.value = assignments.any()
            syncInfoViewModel.editedAssignmentsSummary.value =
                application.resources.getQuantityString(
                    R.plurals.sync_items_to_update,
                    assignments.count(),
                    assignments.count()
                )

            _editedAssignments.value = assignments
        }
    }

    /**
     * Updates the last sync text.
     */
    private fun updateLastSyncText() {
        // Runs on every tick, keeping the countdown and assignment dates current even while a sync
        // is running.
        updateAutoSyncStatus()

        _editedAssignments.value?.also { assignments ->
            assignments.forEach {
                it.updateDate()
            }
        }

        // Don't do any work if currently syncing.
        if (workforceCapability.isSyncing) {
            return
        }

        val lastSyncDate = workforceCapability.lastSyncTimestamp
        // For example, a timestamp gives " · " followed by the time-since text; no timestamp
        // clears the line to an empty string.
        val alternateText = if (lastSyncDate != null) {
            val cal = GregorianCalendar()
            cal.time = lastSyncDate

            // Delegate to the generic time since extension.
            val resources = getApplication<Application>().resources
            " · ${cal.timeSinceDisplayValue(resources)}"
        } else ""
        _actionButtonSecondaryText.value = alternateText
    }

    internal fun updateAutoSyncStatus() {
        viewModelScope.launch(Dispatchers.Main) {
            val resources = getApplication<Application>().resources
            val status = when {
                !workforceCapability.isAutoSyncEnabled -> resources.getString(R.string.auto_sync_off)
                // Order matters: auto sync being off wins over a sync in progress.
                workforceCapability.isSyncing -> resources.getString(R.string.now)
                else -> timeUntilNextSync()
            }
            syncInfoViewModel.autoSyncStatus.value = status
        }
    }

    /**
     * Gets a string representing the time until the next sync.
     */
    private fun timeUntilNextSync(): String {
        val application = getApplication<Application>()
        val resources = application.resources
        val seconds = workforceCapability.timeUntilNextSync
        // Anything up to 60 seconds, including zero or negative, shows the one-minute text.
        val timeUntilNextSync = if (seconds <= 60) {
            resources.getString(R.string.sync_one_minute)
        } else {
            // Rounds half up: 90 s becomes 1.5 and then 2 minutes; 150 s becomes 2.5 and then 3.
            val minutes = (seconds.toDouble() / 60).roundToInt()
            resources.getQuantityString(R.plurals.sync_time_until_next, minutes, minutes)
        }

        return timeUntilNextSync
    }

    /**
     * Raised by [EditedAssignmentViewModel] when a user wants to show an assignment's details.
     */
    override fun showAssignmentDetails(assignment: EditedAssignmentViewModel) {
        _showAssignmentDetails.raiseEvent(assignment)
    }

    override fun onCleared() {
        workforceCapability.removeOnPropertyChangedCallback(propertyChangedCallback)
        super.onCleared()
    }
}
