/*
 * Runs two-way offline map sync for one Workforce map, plus the timer that repeats it. sync claims
 * the isSyncing flag under a lock, checks whether a sync is needed, runs an OfflineMapSyncJob,
 * sorts its layer and feature errors, lets each store post-process, then ends in syncDidSucceed or
 * failedToSync. Ending a sync sets isSyncing to false, and that setter restarts the timer at the
 * default interval. Local edits shorten the timer to one minute through quickenAutoSyncTimer.
 * Lifecycle callbacks track foreground state and sync on stop, network and battery flows start,
 * stop or adjust the timer, and cleanUp shuts it all down.
 */
package com.esri.workforce.models

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.esri.agsextensions.explanation
import com.esri.agsextensions.isCancellationError
import com.esri.agsextensions.isReplicaDoesNotExistError
import com.esri.agsextensions.matches
import com.esri.agsextensions.start
import com.esri.agsextensions.updatedFeatures
import com.esri.agsextensions.updatedFeaturesCount
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.concurrent.Job.Status as JobStatus
import com.esri.arcgisruntime.data.FeatureEditResult
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.io.HttpResponseException
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters
import com.esri.arcgisruntime.tasks.geodatabase.SyncLayerOption
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncJob
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncLayerResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncResult
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncTask
import com.esri.authentication.Capability
import com.esri.authentication.UserService
import com.esri.utilities.ResultOf
import com.esri.utilities.extensions.hasInternet
import com.esri.utilities.extensions.isInternetAvailable
import com.esri.utilities.logs.Logger
import com.esri.utilities.tickerFlow
import com.esri.workforce.AssignmentNotifications
import com.esri.workforce.BR
import com.esri.workforce.Settings
import com.esri.workforce.sync.SyncWorker
import com.esri.workforce.workforce.AppIntegrationStore
import com.esri.workforce.workforce.AssignmentStore
import com.esri.workforce.workforce.AssignmentTypeStore
import com.esri.workforce.workforce.DispatcherStore
import com.esri.workforce.workforce.WorkerStore
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val SYNC_INTERVAL_WITH_LAYER_REFRESH_MINUTES = 1

/**
 * The length of the automatic syncing timer, in minutes.
 */
private const val DEFAULT_SYNC_INTERVAL_MINUTES = 15

/**
 * The message of this exception's cause, or of this exception if it has no cause.
 * A [HttpResponseException] cause yields its reason phrase.
 */
val Exception.runtimeMessage: String
    get() = if (cause == null) {
        // Without a cause, a null localized message yields an empty string, so the property is
        // never null.
        localizedMessage ?: ""
    } else {
        when (val e = cause) {
            is HttpResponseException -> e.reasonPhrase
            else -> e?.localizedMessage ?: ""
        }
    }

/**
 * Holds the stores and layers of one map along with its sync state. As a BaseObservable it raises
 * data-binding changes, and once registered as a lifecycle observer it follows the whole process
 * moving between foreground and background.
 */
class WorkforceCapability(
    private val appContext: Context,
    val workforceConfiguration: WorkforceConfiguration,
    val map: ArcGISMap,
    val assignmentStore: AssignmentStore,
    val assignmentsLayer: FeatureLayer,
    val workerStore: WorkerStore,
    val workersLayer: FeatureLayer,
    val assignmentTypesStore: AssignmentTypeStore,
    val dispatcherStore: DispatcherStore,
    val integrationsStore: AppIntegrationStore,
    var locator: LocatorTask = LocatorTask(Settings.geocodeService),
    var title: String = ""
) : BaseObservable(), Capability, DefaultLifecycleObserver {

    /**
     * Each path that ends a started sync sets this to false, which also calls resetAutoSyncTimer.
     * That drops a quickened interval back to the default and restarts the timer when auto-sync is
     * enabled.
     */
    @set:Bindable
    var isSyncing: Boolean = false
        set(value) {
            field = value
            // notify data binding of the isSyncing change
            notifyPropertyChanged(BR.syncing)
            if (!value) resetAutoSyncTimer()
        }

    /**
     * Cleared by a successful or cancelled sync, and set by failedToSync to the error of a failed
     * one.
     */
    var lastSyncError: SyncError? = null
    /**
     * The job of the sync in progress, kept so cancelSync and cleanUp can cancel it while it runs.
     */
    private var offlineMapSyncJob: OfflineMapSyncJob? = null

    /**
     * Persisted per map id. Setting it resets the interval to the default and adds or removes this
     * object as a process lifecycle observer; it does not start or stop the timer itself.
     */
    var isAutoSyncEnabled: Boolean
        get() = Settings.autoSyncEnabled(workforceConfiguration.mapId)
        set(value) {
            Settings.setAutoSyncEnabled(workforceConfiguration.mapId, value)
            autoSyncIntervalMinutes = defaultAutoSyncIntervalMinutes
            if (value) beginObservingLifecycle() else endObservingLifecycle()
        }

    /**
     * One minute when battery optimization is off and the assignments layer refreshes on an
     * interval above zero, otherwise fifteen. For example, a layer refresh interval of 0 always
     * gives 15.
     */
    private val defaultAutoSyncIntervalMinutes: Int
        get() = if (!Settings.isBatteryOptimized.value && assignmentsLayer.refreshInterval > 0) 1 else 15

    /**
     * Read only when a timer starts, so a change takes effect at the next startAutoSyncTimer.
     * quickenAutoSyncTimer sets it to 1 and resetAutoSyncTimer restores the default.
     */
    private var autoSyncIntervalMinutes: Int = defaultAutoSyncIntervalMinutes

    /**
     * The interval in milliseconds: 15 minutes gives 15 * 60 * 1000 = 900000, and 1 minute gives
     * 60000.
     */
    private val autoSyncInterval: Int
        get() = autoSyncIntervalMinutes * 60 * 1000

    /**
     * Set when a timer starts and null while it is stopped; timeUntilNextSync measures from it.
     */
    private var syncTimerStartTime: Date? = null
    /**
     * The coroutine collecting the ticker. startAutoSyncTimer cancels the previous one first, so a
     * restart does not leave two tickers running.
     */
    private var autoSyncJob: Job? = null

    /**
     * True only from quickenAutoSyncTimer until the next resetAutoSyncTimer, while the one-minute
     * interval is in force.
     */
    internal var isQuickenedAutoSync = false

    /**
     * Hosts the battery and network collectors started in init; cleanUp cancels it, which ends
     * both.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    private val _syncNotification: MutableLiveData<SyncInfo> = MutableLiveData()
    /**
     * Receives the added and removed assignment ids after each successful or cancelled sync.
     */
    var syncNotification: LiveData<SyncInfo> = _syncNotification

    private val _hasLocalEdits = MutableLiveData(false)
    /**
     * True when the assignment and worker tables together hold updated features. It is seeded from
     * the stored count and refreshed by updateLocalEditsCount.
     */
    var hasLocalEdits: LiveData<Boolean> = _hasLocalEdits
    private val _hasLocalAssignmentEdits = MutableLiveData(false)
    /**
     * Like hasLocalEdits but counting only assignment edits; it keeps its old value when the count
     * fails.
     */
    var hasLocalAssignmentEdits: LiveData<Boolean> = _hasLocalAssignmentEdits

    /**
     * Stored per map id. Both successful and failed syncs set it to now, and setting null also
     * stores the current time.
     */
    var lastSyncTimestamp: Date?
        get() = Settings.lastSyncTimestamp(workforceConfiguration.mapId)
        set(value) { Settings.setLastSyncTimestamp(workforceConfiguration.mapId, value ?: Date()) }

    /**
     * Seconds left on the current timer, or 0 when stopped. For a 900000 ms interval started 60 s
     * ago: (900000 - 60000) / 1000 = 840.
     */
    val timeUntilNextSync: Int
        get() {
            syncTimerStartTime?.let {
                return ((autoSyncInterval - (Date().time - it.time)) / 1000).toInt()
            } ?: run {
                return 0
            }
        }

    /**
     * Assumed true until the first onStop. While false, sync limits timer-driven runs and
     * checkIfSyncRequired looks for edits before syncing.
     */
    private var isAppInForeground = true

    /**
     * Created on first use, which is the first successful or cancelled sync.
     */
    private val assignmentNotification by lazy {
        AssignmentNotifications()
    }

    init {
        // Auto-sync state is read from settings, so a map that had it on starts its timer and
        // lifecycle observation right away.
        if (isAutoSyncEnabled) {
            startAutoSyncTimer()
            beginObservingLifecycle()
        }

        // Seeds the edit flag from the persisted count before updateLocalEditsCount has run.
        _hasLocalEdits.postValue(Settings.localEditsCount(workforceConfiguration.mapId) > 0)

        // Any edit to assignments or workers recounts local edits and may shorten the timer to one
        // minute, so the next sync comes sooner.
        assignmentStore.updateCallback = {
            updateLocalEditsCount()
            quickenAutoSyncTimer()
        }

        workerStore.updateCallback = {
            updateLocalEditsCount()
            quickenAutoSyncTimer()
        }

        // When battery optimization turns on, the interval falls back to the default, which is
        // then 15 minutes. Turning it off keeps the current interval, so a quickened 1 stays 1.
        // The new value applies only when the timer next starts.
        scope.launch {
            Settings.isBatteryOptimized.collect { isBatteryOptimized ->
                autoSyncIntervalMinutes = if (isBatteryOptimized) defaultAutoSyncIntervalMinutes else autoSyncIntervalMinutes
            }
        }

        // Captured by the filter below so that the first network value always passes.
        var isFirstCheck = true
        scope.launch {
            // After the first value, a network change passes only while a sync runs, the
            // assignments layer is hidden, there are local edits or auto-sync is off. A passing
            // true starts the timer and a false stops it.
            appContext.hasInternet.filter {
                isFirstCheck || isSyncing || !assignmentsLayer.isVisible || hasLocalEdits.value == true || !isAutoSyncEnabled
            }.collect {
                isFirstCheck = false
                if (it) {
                    startAutoSyncTimer()
                } else {
                    stopAutoSyncTimer()
                }
            }
        }
    }


    // region lifecycle

    private fun beginObservingLifecycle() {
        // Lifecycle observers must be added on the main thread, hence the Main dispatcher. With no
        // current user nothing is registered.
        UserService.user?.scope?.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@WorkforceCapability)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Back in the foreground, the user's background-syncing flag is turned off, and sync no
        // longer applies its background worker check.
        isAppInForeground = true
        UserService.user?.setSyncingInBackground(false)
    }

    override fun onStop(owner: LifecycleOwner) {
        // From here on, timer-driven syncs run only for a worker with Working status, and
        // checkIfSyncRequired needs local edits or a newer fetched edit date.
        isAppInForeground = false

        if (isAutoSyncEnabled) {
            // only schedule background sync work if set as working
            val worker = workerStore.currentWorker
            // Background work is queued only for a worker whose status is Working; a null worker
            // skips it.
            if (worker?.status == Worker.Status.Working) {
                UserService.user?.setSyncingInBackground(true)

                val request = OneTimeWorkRequestBuilder<SyncWorker>().build()
                // KEEP leaves any queued or running work named sync-work in place and drops this
                // request, so repeated stops queue at most one.
                WorkManager.getInstance(appContext).enqueueUniqueWork("sync-work", ExistingWorkPolicy.KEEP, request)
            }

            // Runs one more sync as the app leaves the foreground, whether or not work was queued.
            // isAutoSync false skips the Working check in sync, but checkIfSyncRequired still
            // applies.
            UserService.user?.scope?.launch {
                sync(true, false)
            }
        }
    }

    private fun endObservingLifecycle() {
        UserService.user?.scope?.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this@WorkforceCapability)
        }
    }

    // endregion

    // region sync

    suspend fun sync(showNotifications: Boolean, isAutoSync: Boolean): Unit = withContext(Dispatchers.Default) {
        // The check and the claim of isSyncing happen under one lock, so two concurrent callers
        // cannot both start a job; the second returns at once.
        synchronized(this@WorkforceCapability) {
            if (isSyncing) return@withContext

            // In the background, timer-driven syncs run only for a worker whose status is Working.
            // A null worker also returns here, leaving isSyncing untouched.
            if (!isAppInForeground && isAutoSync) {
                val worker = workerStore.currentWorker
                if (worker?.status != Worker.Status.Working) return@withContext
            }

            Logger.log("Syncing (isAutoSync : $isAutoSync)", Logger.LogCategory.Sync)

            isSyncing = true
        }

        // When no sync is needed, isSyncing goes back to false, which also restarts the timer
        // through its setter.
        if (!checkIfSyncRequired()) {
            isSyncing = false
            return@withContext
        }

        // refresh worker's location
        workerStore.currentWorker?.let { worker ->
            worker.location?.let { worker.setLocation(it) }
        }

        // fetch the assignmentIds before sync for notification purposes
        val previousAssignmentIds = if (showNotifications) assignmentStore.allAssignmentIds else null

        // Syncs the whole offline map in both directions. The job is stored before it starts, so
        // cancelSync can reach it while it runs.
        val syncTask = OfflineMapSyncTask(map)
        val syncParams = OfflineMapSyncParameters().apply {
            this.syncDirection = SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL
        }
        val job = syncTask.syncOfflineMap(syncParams).also {
            offlineMapSyncJob = it
        }

        try {
            job.start(
                { progress ->
                    Logger.log("[${workforceConfiguration.mapId}] - Sync progress: $progress", Logger.LogCategory.Sync)
                },
                {
                    // The field is cleared once this job is done, and only if it still holds this
                    // job, so a newer job stored there is not lost. Until then cancelSync reaches it.
                    if (offlineMapSyncJob == job && (job.status == JobStatus.SUCCEEDED || job.status == JobStatus.FAILED)) offlineMapSyncJob = null
                }
            )

            // Once start returns the field no longer tracks a running job. A null result then ends
            // the sync with neither success nor failure recorded.
            offlineMapSyncJob = null
            val result = job.result ?: run {
                isSyncing = false
                return@withContext
            }

            var assignmentErrors = mutableListOf<ArcGISRuntimeException>()
            val otherFeatureTableErrors = mutableListOf<ArcGISRuntimeException>()
            val editErrors = mutableListOf<TableErrors>()

            // Only a result that reports errors is broken down. Each table's layer-level error is
            // routed by geodatabase, and its failed edits are gathered per table.
            result.takeIf { it.hasErrors() }?.let {
                syncLayerResults(it).forEach { syncLayerResult ->
                    if (syncLayerResult.result.hasErrors()) {
                        syncLayerResult.result.error?.let {
                            // Tables whose geodatabase shares the assignment table's service URL
                            // count as assignment errors, which later prevent success; errors from
                            // other geodatabases go to a separate list.
                            if (syncLayerResult.table.geodatabase.serviceUrl == assignmentStore.localFeatureTable.geodatabase.serviceUrl) {
                                assignmentErrors.add(it)
                            } else {
                                otherFeatureTableErrors.add(it)
                            }
                        }

                        // A table enters editErrors only when at least one feature or attachment
                        // edit failed, so an empty TableErrors is never added.
                        val featureErrors = featureErrors(syncLayerResult.result.editErrors)
                        if (featureErrors.isNotEmpty()) {
                            editErrors.add(TableErrors(syncLayerResult.table.tableName, featureErrors))
                        }
                    }
                }
                logSyncErrors(workforceConfiguration.mapId, result)
            }

            if (assignmentErrors.isNotEmpty()) {
                val lastError = assignmentErrors.first()
                // get rid of duplicate errors of same type
                val areAllSameErrors = assignmentErrors.all {
                    it.matches(lastError.errorDomain, lastError.errorCode)
                }

                if (areAllSameErrors) assignmentErrors = mutableListOf(lastError)
            }

            // Sync Plugin Tables
            var workersError: RuntimeException? = null
            var assignmentTypesError: RuntimeException? = null
            var assignmentsError: RuntimeException? = null

            // Each store post-processes its table after the sync, and a failure is logged and
            // kept. The cast assumes a RuntimeException; any other type throws here and reaches
            // the catch below.
            val workerSync = workerStore.postSyncProcessing()
            if (workerSync is ResultOf.Failure) {
                workersError = workerSync.exception as RuntimeException
                Logger.log("[${workforceConfiguration.mapId}] - Workers Error ${workersError?.message}", Logger.LogCategory.Sync)
            }

            val assignmentTypesStoreSync = assignmentTypesStore.postSyncProcessing()
            if (assignmentTypesStoreSync is ResultOf.Failure) {
                assignmentTypesError = assignmentTypesStoreSync.exception as RuntimeException
                Logger.log("[${workforceConfiguration.mapId}] - AssignmentTypes Error ${assignmentTypesError?.message}", Logger.LogCategory.Sync)
            } else if (assignmentTypesStoreSync is ResultOf.Success) {
                // Assignments are post-processed only after assignment types succeed, because they
                // take the refreshed assignmentTypes. A types failure leaves assignmentsError
                // null.
                val assignmentStoreSync = assignmentStore.postSyncProcessing(assignmentTypesStore.assignmentTypes)
                if (assignmentStoreSync is ResultOf.Failure) {
                    assignmentsError = assignmentStoreSync.exception as RuntimeException
                    Logger.log("[${workforceConfiguration.mapId}] - Assignments Error ${assignmentsError?.message}", Logger.LogCategory.Sync)
                }
            }

            // Dispatcher and integration results do not affect the outcome chosen below.
            dispatcherStore.postSyncProcessing()

            integrationsStore.postSyncProcessing()

            // Ordered as assignments, assignment types and workers, then the deduplicated
            // assignment errors from the sync result.
            val postProcessingErrors = listOfNotNull(
                assignmentsError, assignmentTypesError, workersError
            ) + assignmentErrors

            // Both kinds of error give RuntimeAndFeatureErrors. Runtime errors alone give
            // ReplicaNotFound when there is exactly one and it is a replica-does-not-exist error,
            // else RuntimeErrors. Edit errors alone give FeatureErrors, and none gives success.
            // For example, one replica error plus any edit error still gives
            // RuntimeAndFeatureErrors.
            if (postProcessingErrors.isNotEmpty() && editErrors.isNotEmpty()) {
                failedToSync(SyncError.RuntimeAndFeatureErrors(postProcessingErrors, editErrors))
            } else if (postProcessingErrors.isNotEmpty()) {
                // be extra specific if we have a "replica does not exist" error
                if (postProcessingErrors.size == 1 && postProcessingErrors.first().isReplicaDoesNotExistError()) {
                    failedToSync(SyncError.ReplicaNotFound(assignmentStore.localFeatureTable.geodatabase.syncId))
                } else {
                    failedToSync(SyncError.RuntimeErrors(postProcessingErrors))
                }
            } else if (editErrors.isNotEmpty()) {
                failedToSync(SyncError.FeatureErrors(editErrors))
            } else {
                syncDidSucceed(previousAssignmentIds)
            }

        } catch (ex: Exception) {
            // A cancelled job, for example one stopped through cancelSync, counts as a success
            // with empty added and removed sets, so lastSyncError is cleared. Any other exception,
            // including one thrown during post-processing above, becomes a RuntimeErrors failure.
            if (ex.isCancellationError()) {
                Logger.log(ex.message, Logger.LogCategory.Sync)
                syncDidSucceed(null)
            } else {
                failedToSync(SyncError.RuntimeErrors(listOf(ex)))
            }

            offlineMapSyncJob = null
        }
    }

    /**
     * Never syncs without internet, and always syncs in the foreground. In the background it syncs
     * if the assignment geodatabase holds local edits, or if the last edit date fetched by
     * assignmentStore is after the stored sync time or no sync time is stored. A failed date fetch
     * means no sync.
     */
    private suspend fun checkIfSyncRequired(): Boolean {
        if (!appContext.isInternetAvailable()) return false

        if (isAppInForeground) return true

        if (assignmentStore.localFeatureTable.geodatabase?.hasLocalEdits() == true) {
            Logger.log("Found local edits while syncing in background", Logger.LogCategory.Sync)
            return true
        }

        Logger.log("No local edits while syncing in background", Logger.LogCategory.Sync)

        val lastEditDate = assignmentStore.fetchLastEditDate()

        return lastEditDate?.let { date ->
            val lastSyncDate = lastSyncTimestamp
            // For example, an edit at 10:05 after a sync at 10:00 gives true. Failed syncs also
            // move lastSyncTimestamp, so they count as syncs here.
            val syncRequired = lastSyncDate == null || date > lastSyncDate
            Logger.log("Fetched last edit date while syncing in background, is sync required : $syncRequired", Logger.LogCategory.Sync)
            syncRequired
        } ?: run {
            Logger.log("Could not fetch last edit date while syncing in background", Logger.LogCategory.Sync)
            false
        }
    }

    /**
     * cancelAsync does not wait for the job to stop; the field is cleared at once, so a second
     * call does nothing.
     */
    internal fun cancelSync() {
        offlineMapSyncJob?.cancelAsync()
        offlineMapSyncJob = null
    }

    /**
     * Puts layer results and standalone table results in one list keyed by their geodatabase
     * table. Layers that are not feature layers, or whose table is not a GeodatabaseFeatureTable,
     * are dropped.
     */
    private fun syncLayerResults(syncResult: OfflineMapSyncResult): List<SyncLayerResult> {
        val layersList = syncResult.layerResults.mapNotNull { entry ->
            val table = (entry.key as? FeatureLayer)?.featureTable as? GeodatabaseFeatureTable
            table?.let { SyncLayerResult(it, entry.value) }
        }

        val tableResultsList = syncResult.tableResults.mapNotNull { entry ->
            val table = entry.key as? GeodatabaseFeatureTable
            table?.let { SyncLayerResult(it, entry.value) }
        }

        return layersList + tableResultsList
    }

    /**
     * Pairs a result with its table, so errors can be routed by the table's geodatabase and named
     * by its table name.
     */
    private data class SyncLayerResult(val table: GeodatabaseFeatureTable, val result: OfflineMapSyncLayerResult)

    /**
     * Each edit result adds its attachment results that have an error first, then itself if it has
     * an error. One failed edit with two failed attachments yields three entries.
     */
    private fun featureErrors(featureEditResults: List<FeatureEditResult>): List<FeatureError> {
        val featureErrors = mutableListOf<FeatureError>()
        featureEditResults.forEach { editResult ->
            editResult.attachmentResults.forEach { attEditResult ->
                attEditResult.error?.let { featureErrors.add(FeatureError(attEditResult.globalId, attEditResult.objectId, it.localizedMessage)) }
            }
            editResult.error?.let { featureErrors.add(FeatureError(editResult.globalId, editResult.objectId, it.localizedMessage)) }
        }

        return featureErrors
    }

    private fun updateLocalEditsCount() {
        // Counts run on the main thread in the user scope, so the LiveData values can be set
        // directly; nothing runs without a current user.
        UserService.user?.scope?.launch(Dispatchers.Main) {
            var localEdits = 0

            // A failed count adds nothing and leaves the assignment flag unchanged. For example, 2
            // assignment edits and 1 worker edit store 3 and set both flags true.
            val assignments = assignmentStore.localFeatureTable.updatedFeaturesCount()
            if (assignments is ResultOf.Success) {
                val assignmentEdits = assignments.value.toInt()
                localEdits += assignmentEdits
                _hasLocalAssignmentEdits.value = assignmentEdits > 0
            }

            val workers = workerStore.localFeatureTable.updatedFeaturesCount()
            if (workers is ResultOf.Success) localEdits += workers.value.toInt()

            Settings.setLocalEditsCount(workforceConfiguration.mapId, localEdits)
            _hasLocalEdits.value = localEdits > 0
        }
    }

    /**
     * Returns updated assignment features wrapped as assignments, newest edit first, or an empty
     * list when the query fails.
     */
    suspend fun editedAssignments(): List<Assignment> {
        val assignmentFeatures = assignmentStore.localFeatureTable.updatedFeatures()
        if (assignmentFeatures is ResultOf.Success) {
            return assignmentFeatures.value.map { feature -> Assignment(feature, assignmentStore, assignmentTypesStore.assignmentTypes) }
                .sortedWith(EditDateDescendingComparator())
        }

        return emptyList()
    }

    /**
     * Also runs for cancelled syncs. Edits are recounted, the timestamp and error are reset, and
     * isSyncing is cleared, which restarts the timer, all before the notification goes out.
     */
    private fun syncDidSucceed(previousAssignmentIds: Set<UUID>?) {
        updateLocalEditsCount()

        lastSyncTimestamp = Date()
        lastSyncError = null
        isSyncing = false

        // Without previous ids, as for a sync without notifications or a cancelled one, both sets
        // are empty. For example, before {A, B} and after {B, C} gives added {C} and removed {A}.
        val syncedIds = previousAssignmentIds?.let {
            val currentAssignmentIds = assignmentStore.allAssignmentIds
            val addedAssignments = currentAssignmentIds.subtract(it)
            val removedAssignments = it.subtract(currentAssignmentIds)
            SyncInfo(addedAssignments, removedAssignments)
        } ?: run {
            SyncInfo(emptySet(), emptySet())
        }

        // send local notification
        assignmentNotification.assignmentsDidSync(appContext, this, syncedIds)

        // postValue lets this run off the main thread; observers get the same SyncInfo the
        // notification received.
        _syncNotification.postValue(syncedIds)
    }

    /**
     * A failure still updates lastSyncTimestamp. Clearing isSyncing restarts the timer, so with
     * auto-sync enabled the next tick tries again at the default interval.
     */
    private fun failedToSync(error: SyncError) {
        lastSyncTimestamp = Date()
        lastSyncError = error
        isSyncing = false
    }

    /**
     * The interval is read once here and given to tickerFlow for both arguments, for example 60000
     * ms for a 1-minute interval. Each tick runs sync with notifications as an auto-sync. Without
     * a current user no ticker runs, though the start time is still set.
     */
    fun startAutoSyncTimer() {
        syncTimerStartTime = Date()

        autoSyncJob?.cancel()
        val tickerFlow = tickerFlow(autoSyncInterval.toLong(), autoSyncInterval.toLong())
            .map {
                sync(true, true)
            }
        autoSyncJob = UserService.user?.scope?.launch(Dispatchers.Main) {
            tickerFlow.collect()
        }
    }

    fun stopAutoSyncTimer() {
        // Clearing the start time makes timeUntilNextSync report 0, which keeps
        // quickenAutoSyncTimer from acting until a timer starts again.
        syncTimerStartTime = null
        autoSyncJob?.cancel()
        autoSyncJob = null
    }

    /**
     * Resets the auto sync interval to the default preferred value.
     */
    fun resetAutoSyncTimer() {
        // Called whenever isSyncing becomes false and by QuickenedSyncCollector. The interval and
        // quickened flag reset either way, but the timer restarts only when auto-sync is enabled.
        autoSyncIntervalMinutes = defaultAutoSyncIntervalMinutes
        isQuickenedAutoSync = false
        if (isAutoSyncEnabled) startAutoSyncTimer()
    }

    private fun quickenAutoSyncTimer() {
        // only quicken auto-sync if not currently syncing, auto-sync is enabled and
        // the current remaining time interval is equal to or greater than one minute
        if (!isSyncing && isAutoSyncEnabled && timeUntilNextSync >= 60) {
            // For example, a 15-minute timer with 840 s left restarts at 1 minute, while one with
            // 30 s left is left alone.
            stopAutoSyncTimer()
            autoSyncIntervalMinutes = 1
            isQuickenedAutoSync = true
            startAutoSyncTimer()
        }
    }

    fun cleanUp() {
        // Cancelling scope ends the network and battery collectors, and the timer and sync job are
        // stopped before the map's geodatabases are closed.
        scope.cancel()
        endObservingLifecycle()
        stopAutoSyncTimer()
        cancelSync()

        // Gathers the geodatabases behind operational feature layers and standalone tables; the
        // hash set lets a geodatabase shared by several tables be closed once.
        map.operationalLayers.filterIsInstance<FeatureLayer>()
            .mapNotNull { it.featureTable as? GeodatabaseFeatureTable }
            .plus(map.tables.filterIsInstance<GeodatabaseFeatureTable>())
            .mapNotNull { it.geodatabase }
            .toHashSet()
            .onEach {
                it.close()
            }
    }

    suspend fun resetWorkerStatus() {
        // Sets the current worker to NotWorking and uploads only that change, after cancelling any
        // sync in progress. It does nothing offline or without a current worker, and a failed
        // upload is swallowed.
        if (!appContext.isInternetAvailable()) return

        cancelSync()

        val worker = workerStore.currentWorker ?: return

        worker.setStatus(Worker.Status.NotWorking)

        val syncTask = OfflineMapSyncTask(map)
        val syncParams = OfflineMapSyncParameters().apply {
            this.syncDirection = SyncGeodatabaseParameters.SyncDirection.UPLOAD
        }

        val job = syncTask.syncOfflineMap(syncParams)
        try {
            job.start()
        } catch (t: Exception) {
            // no-op
        }
    }

    private fun paramsForSync(): SyncGeodatabaseParameters {
        val worker = SyncLayerOption(0, SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL)
        val assignments = SyncLayerOption(1, SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL)
        val tracks = SyncLayerOption(3, SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL)

        return SyncGeodatabaseParameters().apply {
            layerOptions.addAll(listOf(worker, assignments, tracks))
        }
    }

    /**
     * Writes one log line per failed layer or table, then one per edit error and per failed
     * feature or attachment edit within it, each prefixed with itemId.
     */
    private fun logSyncErrors(itemId: String, offlineMapSyncResult: OfflineMapSyncResult) {
        Logger.log("[$itemId] - The map sync contains one or more errors", Logger.LogCategory.Sync)
        offlineMapSyncResult.layerResults.forEach { (layer, syncLayerResult) ->
            if (syncLayerResult.hasErrors() && syncLayerResult.error != null) {
                val layerName = layer.name.toString()

                Logger.log(
                    "[$itemId]" + " - " + "Layer: $layerName Error: ${syncLayerResult.error.explanation}",
                    Logger.LogCategory.Sync)

                syncLayerResult.editErrors.forEach { editResult ->
                    Logger.log("[$itemId]" + " - " + "(Edit Operation: ${editResult.editOperation}) (GlobalID: ${editResult.globalId}) (ObjectID: ${editResult.objectId})", Logger.LogCategory.Sync)
                    if (editResult.hasCompletedWithErrors()) {
                        editResult.error?.let { error ->
                            Logger.log("[$itemId]" + " - " + "(FeatureEditResult) Error: ${error.explanation}", Logger.LogCategory.Sync)
                        }
                    }
                    editResult.attachmentResults.forEach { attachmentResult ->
                        if (attachmentResult.hasCompletedWithErrors()) {
                            attachmentResult.error?.let { error ->
                                val editOperation = attachmentResult.editOperation.toString()
                                val globalID = attachmentResult.globalId.toString()
                                val objectID = attachmentResult.objectId
                                Logger.log("[$itemId]" + " - " + "(Attachment: ($editOperation) (GlobalID: $globalID) (ObjectID: $objectID) Error: ${error.explanation})", Logger.LogCategory.Sync)
                            }
                        }
                    }
                }
            }
        }
        // Only called when the whole result has errors, so a table is logged whenever its own
        // error is set.
        offlineMapSyncResult.tableResults.forEach { (table, offlineMapSyncTableResult) ->
            if (offlineMapSyncResult.hasErrors() && offlineMapSyncTableResult.error != null) {
                val tableName = table.tableName.toString()

                Logger.log(
                    "[$itemId]" + " - " + "Table: $tableName Error: ${offlineMapSyncTableResult.error.explanation}",
                    Logger.LogCategory.Sync)

                offlineMapSyncTableResult.editErrors.forEach { editResult ->
                    Logger.log("[$itemId]" + " - " + "(Edit Operation: ${editResult.editOperation}) (GlobalID: ${editResult.globalId}) (ObjectID: ${editResult.objectId})", Logger.LogCategory.Sync)
                    if (editResult.hasCompletedWithErrors()) {
                        editResult.error?.let { error ->
                            Logger.log("[$itemId]" + " - " + "(FeatureEditResult) Error: ${error.explanation}", Logger.LogCategory.Sync)
                        }
                    }
                    editResult.attachmentResults.forEach { attachmentResult ->
                        if (attachmentResult.hasCompletedWithErrors()) {
                            attachmentResult.error?.let { error ->
                                val editOperation = attachmentResult.editOperation.toString()
                                val globalID = attachmentResult.globalId.toString()
                                val objectID = attachmentResult.objectId
                                Logger.log("[$itemId]" + " - " + "(Attachment: ($editOperation) (GlobalID: $globalID) (ObjectID: $objectID) Error: ${error.explanation})", Logger.LogCategory.Sync)
                            }
                        }
                    }
                }
            }
        }
    }

    // endregion
}
