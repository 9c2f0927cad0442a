/*
 * Presents one worker's details to the UI as LiveData and keeps that worker shared with the
 * compass navigation view model as its selected element. The worker starts as the constructor
 * value and is looked up again by globalId from the worker store on every sync notification. Name,
 * status text, reverse-geocoded address and thumbnail are all derived from it. Distance text
 * combines a throttled distance/heading result with the compass started flag. Actions are built
 * once in init, and onCleared releases the compass selection.
 */
package com.esri.workforce

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.reverseGeocodeAddress
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.authentication.UserService
import com.esri.utilities.Event
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.extensions.observe
import com.esri.utilities.raiseEvent
import com.esri.workforce.actions.DirectionsAction
import com.esri.workforce.compass.CompassNavigationAction
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.models.Worker
import com.esri.workforce.models.WorkforceCapability

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkerDetailsViewModel(
  theWorker: Worker,
  private val workforceCapability: WorkforceCapability,
  private val compassNavigationViewModel: CompassNavigationViewModel,
  application: Application
) : AndroidViewModel(application) {

  val worker: MediatorLiveData<Worker> = MediatorLiveData<Worker>().apply {
    value = theWorker
    // Becomes null if the worker is no longer in the store after a sync, and every derived value
    // then falls back to its empty or unavailable case.
    addSource(workforceCapability.syncNotification) { value =
        workforceCapability.workerStore.workers.firstOrNull { it.globalId == theWorker.globalId } }
    // Keeps the compass selection in step with this worker, so a vanished worker clears the
    // selection.
    observe(viewModelScope) { compassNavigationViewModel.selectedElement.value = it?.feature }
  }

  /**
   * Falls back to userId when there is no name, and to an empty string when the worker is null.
   */
  val workerName: LiveData<String> = worker.map { it?.name ?: it?.userId ?: "" }

  val status: LiveData<String> = worker.map {
    when (it?.status) {
      Worker.Status.Working -> {
        getApplication<Application>().getString(R.string.status_working)
      }
      Worker.Status.NotWorking -> {
        getApplication<Application>().getString(R.string.status_not_working)
      }
      Worker.Status.OnBreak -> {
        getApplication<Application>().getString(R.string.status_on_break)
      }
      else -> ""
    }
  }

  /**
   * Returns the compass view model's own MutableLiveData, so writes through this property change
   * shared state.
   */
  val isCompassNavigating: MutableLiveData<Boolean> get() {
    return compassNavigationViewModel.started
  }

  val hasLocation: Boolean get() {
    return worker.value?.location != null
  }

  private val distanceWithDirection = MutableLiveData<DistanceHelper.DistanceWithDirection>()

  /**
   * Recomputed when either the compass started flag or the distance result changes, each time
   * reading the other's current value.
   */
  val distance: LiveData<String> = MediatorLiveData<String>().apply {
    fun formatLocationString(
      direction: DistanceHelper.DistanceWithDirection?,
      started: Boolean?
    ): String {
      if (direction == null) return ""

      // Destructuring yields the distance first and the heading second; when navigating, the
      // format string takes the heading before the distance.
      val (distance, heading) = direction
      return if (started == true) {
        getApplication<Application>().getString(R.string.distance_with_direction, heading, distance)
      } else distance
    }

    addSource(compassNavigationViewModel.started) {
      value = formatLocationString(distanceWithDirection.value, it)
    }
    addSource(distanceWithDirection) {
      value = formatLocationString(it, compassNavigationViewModel.started.value)
    }
  }

  /**
   * A new geocode runs for each worker emission; when the worker has no location or geocoding
   * gives null, the unavailable text is emitted.
   */
  val location: LiveData<String> = worker.switchMap {
    liveData {
      val location = findLocation()
        ?: application.getString(R.string.worker_location_unavailable)
      emit(location)
    }
  }

  private val distanceUpdateInterval = 30 * 1000 // 30 seconds
  /**
   * Starts one interval in the past so the first call passes the throttle: now - (now - 30000) =
   * 30000, which is not below 30000.
   */
  private var lastDistanceUpdate = Date().time - distanceUpdateInterval

  /**
   * Stays 0 until the view reports a height, and a height of 0 produces no thumbnail.
   */
  var thumbnailHeightPixels = MutableLiveData(0)

  val thumbnail: MediatorLiveData<BitmapDrawable> = MediatorLiveData<BitmapDrawable>().apply {

    // update drawable when worker changes
    addSource(worker) {
      viewModelScope.launch {
        value = fetchThumbnailDrawable()
      }
    }

    // update drawable when thumbnail height changes
    addSource(thumbnailHeightPixels) {
      viewModelScope.launch {
        value = fetchThumbnailDrawable()
      }
    }
  }

  private val _actions = MutableLiveData<List<ActionViewModel>>()
  val actions: LiveData<List<ActionViewModel>> = _actions

  private val _showDirectionAppsOptions = MutableLiveData<Event<List<ActionViewModel>>>()
  val showDirectionAppsOptions: LiveData<Event<List<ActionViewModel>>> = _showDirectionAppsOptions

  private val _zoomEvent = MutableLiveData<Event<Unit>>()
  val zoomEvent: LiveData<Event<Unit>> = _zoomEvent

  /**
   * Emits a one-shot event so observers act once per request.
   */
  fun zoomTo() = _zoomEvent.raiseEvent()

  private suspend fun fetchThumbnailDrawable(): BitmapDrawable? {
    val bitmap = fetchThumbnailImage() ?: return null
    return BitmapDrawable(getApplication<Application>().resources, bitmap)
  }

  private suspend fun fetchThumbnailImage(): Bitmap? {
    return withContext(context = Dispatchers.Default) {
      val user = UserService.user ?: return@withContext null
      val worker = worker.value ?: return@withContext null
      // Converts pixels to density-independent units, e.g. 96 px at density 2.0 becomes 48.
      val height = thumbnailHeightPixels.value ?: return@withContext null
      if (height == 0) return@withContext null

      val resources = getApplication<Application>().resources
      val bitmap =
        ThumbnailCache.imageForWorker(worker, user.portal, user.siloIdentifier, resources)

      GraphicUtils.createWorkerImage(worker, bitmap, resources, height / resources.displayMetrics.density)
    }
  }

  private suspend fun findLocation(): String? {
    return withContext(context = Dispatchers.Default) {
      val pt = worker.value?.location ?: return@withContext null
      val locator = workforceCapability.locator
      locator.reverseGeocodeAddress(pt)
    }
  }

  /**
   * A null device location is passed through to the distance helper. When the worker has no
   * location, it returns before the timestamp is touched, so the next call is not throttled.
   */
  fun updateDistanceText(location: LocationDataSource.Location?) {
    val workerLocation = worker.value?.location ?: return
    if (Date().time - lastDistanceUpdate < distanceUpdateInterval) return
    lastDistanceUpdate = Date().time

    val resources = getApplication<Application>().resources
    distanceWithDirection.value = DistanceHelper.geodeticDistanceWithDirection(
      resources, location, workerLocation
    )
  }

  private var directionsActionViewModel: ActionViewModel? = null
  private var compassActionViewModel: ActionViewModel? = null

  /**
   * Does nothing when findActions returned an empty list, because no action view model was stored.
   */
  fun doDirectionAction(view: View) {
    directionsActionViewModel?.doAction(view)
  }

  fun doCompassAction(view: View) {
    compassActionViewModel?.doAction(view)
  }

  /**
   * Returns an empty list when there is no worker or it has no location. The navigator integration
   * is picked by its URL prefix and may be null. Each built ActionViewModel is also kept for the
   * direct do*Action handlers.
   */
  private fun findActions(): List<ActionViewModel> {
    val worker = worker.value ?: return emptyList()
    if (!hasLocation) return emptyList()

    val context = getApplication<Application>().applicationContext
    val navigatorApp = workforceCapability.integrationsStore.integrations.find {
      it.urlTemplate?.startsWith("https://navigator.arcgis.app") == true
    }
    val action = CompassNavigationAction(compassNavigationViewModel, worker.feature, context)
    val directionAction = DirectionsAction(context, navigatorApp, worker, this::showDirectionsAppsOptions)
    return listOf(
      ActionViewModel(directionAction.title, directionAction.image) { directionAction.execute(context) }
      .also { directionsActionViewModel = it },
      ActionViewModel(action.title, action.image) { action.execute(context) }
      .also { compassActionViewModel = it }
    )
  }

  private fun showDirectionsAppsOptions(apps: List<ActionViewModel>) {
    _showDirectionAppsOptions.raiseEvent(apps)
  }

  /**
   * Must stay after the declarations at 180 and 181, because initializers run in order and their
   * null values would otherwise overwrite what findActions stores.
   */
  init {
    _actions.value = findActions()
  }

  /**
   * Clears the compass selection only if it still points at this worker's feature, leaving any
   * selection made elsewhere untouched.
   */
  override fun onCleared() {
    super.onCleared()
    if (compassNavigationViewModel.selectedElement.value == worker.value?.feature) {
      compassNavigationViewModel.selectedElement.value = null
    }
  }
}
