/*
 * Runs the main map screen. It loads a workforce map through MapLoader, or reuses the one the
 * signed-in user already holds, and publishes it as workforceCapability. The init observers react
 * to a new capability by creating a TrackingManager, hiding and then re-rendering the workers
 * layer with a picture symbol per worker, and watching the current worker's status. A Working
 * status runs the location permission and settings checks, while NotWorking and OnBreak disable
 * tracking. Map taps become identify navigation events, and location LiveData feed a mediator that
 * picks the GPS button icon.
 */
package com.esri.workforce

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.isSameFeature
import com.esri.analytics.track
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.authentication.UserService
import com.esri.identify.IdentifiableContent
import com.esri.identify.IdentifiableContentType
import com.esri.identify.IdentifiableGraphicsOverlay
import com.esri.identify.IdentifiableLayer
import com.esri.identify.IdentifyResults
import com.esri.identify.IdentifySection
import com.esri.mapping.MapViewModel
import com.esri.utilities.Event
import com.esri.utilities.Privacy
import com.esri.utilities.ResultOf
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.extensions.addOnPropertyChangedCallback
import com.esri.utilities.extensions.observe
import com.esri.utilities.raiseEvent
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.location.LocationService
import com.esri.workforce.models.Worker
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.resultlist.IdentifyItemViewModel
import com.esri.workforce.workforce.MapLoader
import com.esri.workforce.workforce.currentWorkForceCapability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements IdentifyItemViewModel.Callbacks so result rows can open popup details and ask for
 * titles here. mapViewModel supplies the place and coordinate graphics overlays, selection
 * clearing and search pin clearing.
 */
class MainViewModel(
    val mapViewModel: MapViewModel,
    application: Application
) : AndroidViewModel(application),
    IdentifyItemViewModel.Callbacks {

    // region Variables
    private var workerListeningToPropertyChanged: Worker? = null
    /**
     * Holds the last identify launch so that the next tap cancels it before doing anything else.
     */
    private var identifyJob: Job? = null
    /**
     * Stays null until a non-null capability arrives, so earlier enableTracking or disableTracking
     * calls through the safe call do nothing.
     */
    private var trackingManager: TrackingManager? = null
    // endregion

    // region Properties
    private val _loadError = MutableLiveData<String?>(null)
    /**
     * Reset to null each time a fresh load starts, and set to a resource-based description only
     * when MapLoader returns a failure.
     */
    val loadError: LiveData<String?>
        get() = _loadError

    /**
     * Null until a map is loaded or reused; the init observer skips null values.
     */
    private val _workforceCapability = MutableLiveData<WorkforceCapability?>(null)
    val workforceCapability: LiveData<WorkforceCapability?>
        get() = _workforceCapability

    private val _showSortSpinner = MutableLiveData<Boolean>()
    val showSortSpinner: LiveData<Boolean>
        get() = _showSortSpinner

    /**
     * Carries ShowAssignment, ShowWorker, ShowPopup, ShowResults or ClearContent, each wrapped in
     * an Event by raiseEvent.
     */
    private val _identifyNavigationEvent = MutableLiveData<Event<IdentifyNavigationResult>>()
    val identifyNavigationEvent: LiveData<Event<IdentifyNavigationResult>>
        get() = _identifyNavigationEvent

    private val _showDirectionAppsOptions = MutableLiveData<Event<List<ActionViewModel>>>()
    val showDirectionAppsOptions: LiveData<Event<List<ActionViewModel>>>
        get() = _showDirectionAppsOptions

    /**
     * Starts true and becomes false on the reuse path, on load success and on load failure.
     */
    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean>
        get() = _isLoading
    // endregion

    // region Location Properties
    val autoPanMode = MutableLiveData(LocationDisplay.AutoPanMode.OFF)

    /**
     * Not set anywhere in this class; it starts false, so the GPS icon shows not-fixed until some
     * other code reports a location.
     */
    val isLocationAvailable = MutableLiveData(false)

    /**
     * Starts with no value, which gpsToolDrawable counts as enabled because it only rejects an
     * explicit false; startRequestingLocations sets it from the settings check.
     */
    val isLocationSettingEnabled = MutableLiveData<Boolean>()

    private val _locationSettingDisabledEvent = MutableLiveData<Event<Exception>>()
    val locationSettingDisabledEvent: LiveData<Event<Exception>>
        get() = _locationSettingDisabledEvent

    private val _locationPermissionDeniedEvent = MutableLiveData<Event<Unit>>()
    val locationPermissionDeniedEvent: LiveData<Event<Unit>>
        get() = _locationPermissionDeniedEvent

    private val _locationNotAvailableEvent = MutableLiveData<Event<Unit>>()
    val locationNotAvailableEvent: LiveData<Event<Unit>>
        get() = _locationNotAvailableEvent

    /**
     * Recomputes the icon whenever auto-pan mode, location availability or the settings flag
     * changes. The permission status is read fresh on each recompute, but it is not a source, so a
     * permission change alone does not refresh the icon.
     */
    val gpsToolImage = MediatorLiveData<Drawable?>().apply {
        fun update() {
            value = gpsToolDrawable(application)
        }

        addSource(autoPanMode) { update() }
        addSource(isLocationAvailable) { update() }
        addSource(isLocationSettingEnabled) { update() }
    }
    private fun getLocationPermissionStatus(): Privacy.PrivacyAccessResult =
        Privacy.checkLocationWhenInUseAuthorization()

    /**
     * Checks run in order: permission and settings first, then availability, then auto-pan mode.
     * For example, granted permission, an unset settings flag, an available location and OFF give
     * gps_autopan_off_24dp.
     */
    private fun gpsToolDrawable(application: Application): Drawable? {
        val permission = getLocationPermissionStatus()
        val isAuthorized = permission == Privacy.PrivacyAccessResult.Granted
        val isSettingEnabled = isLocationSettingEnabled.value != false

        if (!isAuthorized || !isSettingEnabled) {
            return ContextCompat.getDrawable(application, R.drawable.gps_not_fixed_24dp)
        }

        if (isLocationAvailable.value != true) {
            return ContextCompat.getDrawable(application, R.drawable.gps_not_fixed_24dp)
        }

        // Any other auto-pan mode, or a null value, falls through to the not-fixed icon.
        val drawable = when (autoPanMode.value) {
            LocationDisplay.AutoPanMode.RECENTER -> R.drawable.gps_fixed_24dp
            LocationDisplay.AutoPanMode.COMPASS_NAVIGATION -> R.drawable.compass_action_icon
            LocationDisplay.AutoPanMode.OFF -> R.drawable.gps_autopan_off_24dp
            else -> R.drawable.gps_not_fixed_24dp
        }
        return ContextCompat.getDrawable(application, drawable)
    }
    // endregion

    // region Worker Status Properties
    private val _showWorkerStatusSpinner = MutableLiveData<Boolean>()
    val showWorkerStatusSpinner: LiveData<Boolean>
        get() = _showWorkerStatusSpinner

    private val _workerStatus = MutableLiveData<Worker.Status>()
    val workerStatus: LiveData<Worker.Status>
        get() = _workerStatus

    /**
     * Maps each of the three statuses to its own icon; it updates whenever _workerStatus is set.
     */
    val workerStatusImage = workerStatus.map { status ->
        val drawableRes = when (status) {
            Worker.Status.NotWorking -> R.drawable.ic_worker_status_not_working
            Worker.Status.Working -> R.drawable.ic_worker_status_working
            Worker.Status.OnBreak -> R.drawable.ic_worker_status_on_break
        }
        ContextCompat.getDrawable(getApplication(), drawableRes)
    }
    private val _resetMapRotationEvent = MutableLiveData<Event<Unit>>()
    val resetMapRotationEvent: LiveData<Event<Unit>>
        get() = _resetMapRotationEvent

    /**
     * Registered on only one worker at a time by setupWorkerStatus. When the data-binding status
     * property fires, it copies the worker's status into _workerStatus, and that drives the
     * tracking observer in init.
     */
    private val onWorkerStatusChanged = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Callbacks from anything that is not a Worker are ignored, as are property ids other
            // than status.
            val worker = sender as? Worker ?: return

            @Suppress("NON_EXHAUSTIVE_WHEN")
            when (propertyId) {
                // Data binding id of the worker's status property
                BR.status -> {
                    _workerStatus.value = worker.status
                }
            }
        }
    }
    // endregion

    internal val identifiableContent: List<IdentifiableContent>
        get() = workforceCapability.value?.map?.operationalLayers?.map { layer ->
            val priority = priorityFor(layer)
            // Each operational layer becomes identifiable with a priority from priorityFor. With
            // no capability or map this part is empty, but both graphics overlays are still
            // returned.
            IdentifiableLayer(
                layer,
                IdentifiableContentType.Layer(priority)
            )
        }.orEmpty().let { layers ->
            val coordinateOverlay = IdentifiableGraphicsOverlay(
                graphicsOverlay = mapViewModel.coordinateResultsGraphicsOverlay,
                name = getApplication<Application>().resources.getString(R.string.coordinates_graphics_overlay_title),
                contentType = IdentifiableContentType.Coordinates
            ).let { listOf(it) }

            val pinOverlay = IdentifiableGraphicsOverlay(
                graphicsOverlay = mapViewModel.placeResultsGraphicsOverlay,
                name = getApplication<Application>().resources.getString(R.string.places_graphics_overlay_title),
                contentType = IdentifiableContentType.Places
            ).let { listOf(it) }

            // The coordinates overlay comes first, then the layers in operational-layer order,
            // then the place pins; three layers give five entries.
            coordinateOverlay + layers + pinOverlay
        }

    /**
     * The assignments layer ranks 0 and the workers layer ranks 1; any other layer gets the
     * default priority of IdentifiableContentType.Layer(). With no capability loaded, both
     * branches compare the layer against null and fall through to the default.
     */
    private fun priorityFor(layer: LayerContent): Int {
        return when (layer) {
            workforceCapability.value?.assignmentsLayer -> 0
            workforceCapability.value?.workersLayer -> 1
            else -> IdentifiableContentType.Layer().priority
        }
    }

    /**
     * The order inside the capability observer matters. trackingManager is assigned before
     * setupWorkerStatus publishes the status, so a Working status can reach enableTracking on a
     * non-null manager.
     */
    init {
        workforceCapability.observe(viewModelScope) { capability ->
            capability ?: return@observe

            // The lambda builds MainViewModelCurrentWorker from this capability and invokes it
            // each time TrackingManager calls the lambda.
            trackingManager = TrackingManager(viewModelScope, application) {
                MainViewModelCurrentWorker(capability)()
            }

            val store = capability.workerStore
            store.addOnPropertyChangedCallback(MainViewModelPropertyListener(this))
            // Stays hidden until updateWorkersLayer installs the per-worker renderer and makes it
            // visible again.
            capability.workersLayer.isVisible = false
            viewModelScope.launch {
                updateWorkersLayer()
            }
            // Moves the status callback to the new capability's current worker.
            setupWorkerStatus()
        }

        // NotWorking and OnBreak disable tracking; Working runs the authorization flow, which may
        // prompt and then start location updates.
        workerStatus.observe(viewModelScope) { workerStatus ->
            when (workerStatus) {
                Worker.Status.NotWorking,
                Worker.Status.OnBreak -> {
                    trackingManager?.disableTracking()
                }
                Worker.Status.Working -> {
                    checkLocationAuthorization()
                }
            }
        }
    }

    // region Identify Layers
    suspend fun identify(mapView: MapView, screenPoint: Point) {
        // Cancellation happens even when the method then returns early because no user is signed
        // in.
        identifyJob?.cancel()
        // With no user scope, nothing is identified and the current selection is left as it is.
        val scope = UserService.user?.scope ?: return

        mapViewModel.clearSelection()
        // coroutineScope returns only after every coroutine started inside it has completed, so
        // identify suspends until this identify run finishes or is cancelled.
        coroutineScope {
            identifyJob = launchIdentify(mapView, this@MainViewModel, scope, screenPoint)
        }
    }

    /**
     * Result-list rows always open details with showSingle set to false.
     */
    override fun showPopupDetails(popup: Popup) {
        showPopupDetails(popup, false)
    }

    /**
     * Dispatches by feature table. A feature from the assignments table with a matching assignment
     * gives ShowAssignment. If no assignment matches, the method returns with no event, but the
     * feature stays selected. Non-feature elements and features from other tables give ShowPopup.
     */
    private fun showPopupDetails(popup: Popup, showSingle: Boolean) {
        val popupElement = popup.geoElement

        if (popupElement is Feature) {
            val featureLayer = popupElement.featureTable.layer as? FeatureLayer
            // Selection runs before the dispatch, so the highlight is applied even when no
            // navigation event follows.
            featureLayer?.selectFeature(popupElement)

            when (popupElement.featureTable) {
                workforceCapability.value?.assignmentsLayer?.featureTable -> {
                    val assignment = assignmentForFeature(popupElement) ?: return
                    _identifyNavigationEvent.raiseEvent(
                        ShowAssignment(assignment, showSingle)
                    )
                }
                workforceCapability.value?.workersLayer?.featureTable -> {
                    val worker = workerForFeature(popupElement) ?: return
                    _identifyNavigationEvent.raiseEvent(
                        ShowWorker(worker, showSingle)
                    )
                }
                else -> {
                    _identifyNavigationEvent.raiseEvent(
                        ShowPopup(popup, showSingle)
                    )
                }
            }
        } else {
            _identifyNavigationEvent.raiseEvent(
                ShowPopup(popup, showSingle)
            )
        }
    }

    /**
     * For assignments the title is the assignment title, else the default string. For workers it
     * is the worker title, else the popup title, else the default string. Every other case uses
     * popup.title.
     */
    override fun titleForPopup(popup: Popup): String {
        val popupElement = popup.geoElement

        if (popupElement is Feature) {
            val featureTable = popupElement.featureTable

            return when (featureTable) {
                workforceCapability.value?.assignmentsLayer?.featureTable -> {
                    assignmentForFeature(popupElement)?.title ?: getApplication<Application>().resources.getString(
                        R.string.assignment_default_title
                    )!!
                }
                workforceCapability.value?.workersLayer?.featureTable -> {
                    workerForFeature(popupElement)?.title ?: popup.title ?: getApplication<Application>().resources.getString(
                        R.string.worker_default_title
                    )!!
                }
                else -> {
                    popup.title
                }
            }

        } else {
            return popup.title
        }
    }

    /**
     * The locator is null when no capability is loaded, and a null subtitle becomes an empty
     * string.
     */
    suspend fun popupSubtitleProvider(popupElement: GeoElement): String {
        val resources = getApplication<Application>().resources
        val locator = workforceCapability.value?.locator
        return popupSubtitleProvider(popupElement, resources, locator).orEmpty()
    }

    /**
     * Returns the first worker whose feature isSameFeature; null when no capability is loaded or
     * no worker matches.
     */
    private fun workerForFeature(feature: Feature) =
        workforceCapability.value?.workerStore?.workers?.firstOrNull {
            it.feature.isSameFeature(feature)
        }

    /**
     * Same matching rule as workerForFeature, applied to assignments.
     */
    private fun assignmentForFeature(feature: Feature) =
        workforceCapability.value?.assignmentStore?.assignments?.firstOrNull {
            it.feature.isSameFeature(feature)
        }

    internal fun clearBottomSheet() {
        _identifyNavigationEvent.raiseEvent(
            ClearContent)
    }

    /**
     * Uses only the first popup; a section with no popups raises nothing.
     */
    internal fun showSingleResult(section: IdentifySection) {
        val popup = section.identifyResult.popups.firstOrNull() ?: return
        showPopupDetails(popup, true)
    }

    internal fun showResults(identifyResults: IdentifyResults) {
        _identifyNavigationEvent.raiseEvent(
            ShowResults(identifyResults)
        )
    }
    // endregion

    // region Map
    fun loadMap(mapSegue: MapSegue) {
        // Pins are cleared on every call, including the reuse path.
        mapViewModel.clearSearchPins()

        val user = UserService.user
        // Reuse path: the held capability is published without MapLoader, so mapSegue.map is not
        // set, the worker status is not changed and no sync runs.
        if (user?.currentWorkForceCapability != null) {
            UserService.user?.currentWorkForceCapability?.let {
                viewModelScope.launch {
                    _isLoading.value = false
                    _workforceCapability.value = UserService.user?.currentWorkForceCapability
                }
            }
            return
        }

        // Thrown only on the load path, when the segue has no map item.
        val mapItem = mapSegue.mapBrowseItem ?: throw IllegalStateException("Invalid map item")
        // Clears the earlier failure flags before a new attempt.
        mapSegue.failedToLoad = false
        _loadError.value = null
        viewModelScope.launch {
            val result = MapLoader.load(getApplication(), viewModelScope, mapItem)
            when (result) {
                is ResultOf.Success -> {
                    _isLoading.value = false
                    with(result.value) {
                        val workerStore = workforceCapability.workerStore
                        // Set before the capability is published, so setupWorkerStatus then reads
                        // Working and the status observer starts the location checks.
                        workerStore.currentWorker?.setStatus(Worker.Status.Working)
                        mapSegue.map.value = map
                        // Stored on the user so that later loadMap calls take the reuse path.
                        UserService.user?.currentWorkForceCapability = workforceCapability
                        // Publishing the capability triggers the init observer: tracking manager,
                        // hidden workers layer, renderer update and status setup.
                        this@MainViewModel._workforceCapability.value = workforceCapability
                        AnalyticsEvents.NumberOfFeatureLayers(map).track()
                        workforceCapability.sync(false, false)
                        // Runs after sync, fetches thumbnails, then re-renders the workers layer
                        // so the new images appear.
                        retrieveWorkerThumbnails()
                    }
                }
                is ResultOf.Failure -> {
                    // On failure isLoading still turns false, so the view can show loadError
                    // instead of a spinner.
                    _loadError.value = result.exception.errorDescription(getApplication<Application>().resources)
                    mapSegue.failedToLoad = true
                    _isLoading.value = false
                }
            }
        }
    }


    /**
     * Runs on Dispatchers.Default and fetches thumbnails only for otherWorkers. It does nothing
     * when no store or user is available.
     */
    private suspend fun retrieveWorkerThumbnails() {
        withContext(Dispatchers.Default) {
            val workerStore = workforceCapability.value?.workerStore ?: return@withContext
            val usernames = workerStore.otherWorkers.map { it.userId }
            val user = UserService.user ?: return@withContext
            ThumbnailCache.fetchImagesForUsernames(
                usernames = usernames,
                portal = user.portal,
                siloWebMapId = user.siloIdentifier
            )
            updateWorkersLayer()
        }
    }

    companion object {
        /**
         * Marker size passed as sizeDP when each worker image is drawn.
         */
        private const val MARKER_WIDTH = 40f
    }

    /**
     * Builds one unique value per worker, keyed on the userid field equal to the worker's userId.
     * Three workers give three unique values; features matching none of them fall to the
     * renderer's null default symbol.
     */
    internal suspend fun updateWorkersLayer() {
        withContext(Dispatchers.Default) {
            val user = UserService.user ?: return@withContext
            val workforceCapability = workforceCapability.value ?: return@withContext

            val values = mutableListOf<UniqueValueRenderer.UniqueValue>()
            workforceCapability.workerStore.workers.forEach {
                val resources = getApplication<Application>().resources
                val bitmap = ThumbnailCache.imageForWorker(
                    worker = it,
                    portal = user.portal,
                    siloWebMapId = user.siloIdentifier,
                    resources = resources
                )
                val image = GraphicUtils.createWorkerImage(
                    worker = it,
                    thumbnail = bitmap,
                    resources = resources,
                    sizeDP = MARKER_WIDTH,
                    outline = true
                )
                // get() blocks this Default-dispatcher thread until the symbol exists, so symbols
                // are built one worker after another.
                val symbol = PictureMarkerSymbol.createAsync(BitmapDrawable(resources, image)).get()
                val uniqueValue = UniqueValueRenderer.UniqueValue("", "", symbol, listOf(it.userId))
                values.add(uniqueValue)
            }
            val renderer = UniqueValueRenderer(listOf("userid"), values, "", null)

            workforceCapability.workersLayer.renderer = renderer
            // Undoes the hiding done in the init observer.
            workforceCapability.workersLayer.isVisible = true
        }
    }
    // endregion

    // region Worker Status
    internal fun setupWorkerStatus() {
        // Detaches from the previous worker first, so only one worker's changes feed the status.
        // If the new capability has no current worker, the old reference stays and the status
        // keeps its last value.
        workerListeningToPropertyChanged?.removeOnPropertyChangedCallback(onWorkerStatusChanged)
        val worker = workforceCapability.value?.workerStore?.currentWorker ?: return
        // Seeds the status now, because the callback only fires on later changes.
        _workerStatus.value = worker.status
        worker.addOnPropertyChangedCallback(onWorkerStatusChanged)
        workerListeningToPropertyChanged = worker
    }

    /**
     * The status is written asynchronously, but the analytics event is tracked at once, even when
     * there is no current worker.
     */
    fun setWorkerStatus(status: Worker.Status) {
        viewModelScope.launch {
            workforceCapability.value?.workerStore?.currentWorker?.setStatus(status)
        }

        AnalyticsEvents.WorkerStatus.ChangeStatus.track()
    }

    /**
     * These show and clear pairs only set their flags; nothing in this class resets them
     * automatically.
     */
    fun showSortSpinner() {
        _showSortSpinner.value = true
    }

    fun clearSortSpinner() {
        _showSortSpinner.value = false
    }

    fun showWorkerStatusSpinner() {
        _showWorkerStatusSpinner.value = true
    }

    fun clearWorkerStatusSpinner() {
        _showWorkerStatusSpinner.value = false
    }
    // endregion

    // region Location
    private suspend fun checkLocationAuthorization(): Boolean {
        // Returns true only when permission is granted and the location settings check succeeds.
        // An empty grant result falls to the else branch and returns false.
        return when {
            Privacy.checkLocationWhenInUseAuthorization() == Privacy.PrivacyAccessResult.Granted ->
                startRequestingLocations(this)
            else -> {
                // Only the second component is used, and its first entry decides the outcome.
                val (_, value) = Privacy.requestLocationWhenInUsePermission()
                when (value.firstOrNull()) {
                    PackageManager.PERMISSION_GRANTED -> startRequestingLocations(this)
                    // After a denial, the denied event is raised only when the status is no longer
                    // DeniedShouldPrompt.
                    PackageManager.PERMISSION_DENIED -> {
                        if (Privacy.checkLocationWhenInUseAuthorization() != Privacy.PrivacyAccessResult.DeniedShouldPrompt) {
                            _locationPermissionDeniedEvent.raiseEvent()
                        }
                        false
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * The service starts and tracking is enabled before the settings check, so both stay on even
     * when the check fails and false is returned.
     */
    private suspend fun startRequestingLocations(model: MainViewModel): Boolean {
        LocationService.start()
        model.trackingManager?.enableTracking()
        val settingsResult = LocationService.checkLocationSettings()

        if (settingsResult is ResultOf.Failure) {
            val exception = settingsResult.exception
            model.isLocationSettingEnabled.value = false
            model._locationSettingDisabledEvent.raiseEvent(
                exception)
            return false
        } else {
            model.isLocationSettingEnabled.value = true
        }
        return true
    }

    /**
     * Cycles auto-pan modes: OFF or any other mode becomes RECENTER, RECENTER becomes
     * COMPASS_NAVIGATION, and COMPASS_NAVIGATION goes back to RECENTER and raises a rotation
     * reset. Without authorization nothing changes.
     */
    fun onGpsToolClick() {
        viewModelScope.launch {
            if (!checkLocationAuthorization()) return@launch

            // An unavailable location raises the event, but the mode still changes below.
            if (isLocationAvailable.value != true) {
                _locationNotAvailableEvent.raiseEvent()
            }

            when (autoPanMode.value) {
                LocationDisplay.AutoPanMode.RECENTER -> {
                    autoPanMode.value = LocationDisplay.AutoPanMode.COMPASS_NAVIGATION
                }
                LocationDisplay.AutoPanMode.COMPASS_NAVIGATION -> {
                    autoPanMode.value = LocationDisplay.AutoPanMode.RECENTER
                    _resetMapRotationEvent.raiseEvent()
                }
                else -> {
                    autoPanMode.value = LocationDisplay.AutoPanMode.RECENTER
                }
            }

            // Tracks analytics for the mode just set, not the one it replaced.
            when (autoPanMode.value) {
                LocationDisplay.AutoPanMode.RECENTER -> AnalyticsEvents.ToolUse.GPS.track()
                LocationDisplay.AutoPanMode.COMPASS_NAVIGATION -> AnalyticsEvents.ToolUse.Compass.track()
                else -> Unit
            }
        }
    }
    // endregion
}
