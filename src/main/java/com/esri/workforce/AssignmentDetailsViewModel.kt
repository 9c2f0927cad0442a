/*
 * Backs the assignment detail screen with LiveData that the view observes, all derived from one
 * `assignment` MediatorLiveData. That source starts with the constructor's assignment and is
 * replaced whenever a workforce sync delivers an assignment with the same globalId. Most derived
 * values (description, priority, due date, status, distance, status image) recompute from it.
 * Status changes, note edits, declines and attachment edits run as coroutines in viewModelScope.
 * Results go back into private MutableLiveData fields or one-shot Event LiveData the view
 * consumes. The shared CompassNavigationViewModel has its selected element set from the current
 * assignment's feature and cleared in onCleared.
 */
package com.esri.workforce

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.createSwatch
import com.esri.agsextensions.fetchAttachments
import com.esri.agsextensions.reverseGeocodeAddress
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.arcgisruntime.mapping.popup.PopupAttachmentManager
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.popupui.attachments.AttachmentViewModel
import com.esri.popupui.attachments.fromAttachment
import com.esri.popupui.attachments.isAudio
import com.esri.popupui.attachments.isImage
import com.esri.popupui.attachments.isVideo
import com.esri.utilities.Event
import com.esri.utilities.Privacy
import com.esri.utilities.ResultOf
import com.esri.utilities.ShowErrorAlert
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.attachments.QuickLookItem
import com.esri.utilities.extensions.notifyChanged
import com.esri.utilities.extensions.observe
import com.esri.utilities.extensions.timeSinceDisplayValue
import com.esri.utilities.raiseEvent
import com.esri.workforce.actions.Action
import com.esri.workforce.actions.AppIntegrationAction
import com.esri.workforce.actions.DirectionsAction
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.compass.CompassNavigationAction
import com.esri.workforce.compass.CompassNavigationViewModel
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.WorkforceCapability
import java.io.File
import java.security.InvalidParameterException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ATTACHMENT_THUMBNAIL_SIZE = 400

/**
 * Each AttachmentViewModel built here gets this object as its callbacks, so taps on attachments
 * come back to showQuickLook, showAttachmentOptions and renameAttachment. theAssignment is kept
 * only as the initial value and as the globalId to look up after each sync.
 */
class AssignmentDetailsViewModel(
  theAssignment: Assignment,
  private val workforceCapability: WorkforceCapability,
  private val locationSource: LiveData<LocationDataSource.Location>,
  private val compassNavigationViewModel: CompassNavigationViewModel,
  application: Application
) : AndroidViewModel(application), AttachmentViewModel.Callbacks {

  companion object {
    val MAX_LINES = 3
  }

  // Assignment
  val assignment = MediatorLiveData<Assignment>().apply {
    // Seeded before any sync so derived LiveData and init have an assignment to read from the
    // start.
    value = theAssignment
    // On every sync notification the store is searched again by globalId, because the stored
    // object may be a new instance holding fresh attributes.
    addSource(workforceCapability.syncNotification) {
      // When assignments sync, replace the value with the newly-fetched assignment object.
      val newAssignment = workforceCapability.assignmentStore.assignments.firstOrNull {
        it.globalId == theAssignment.globalId
      }
      if (newAssignment == null) {
        // The removal alert is raised only while no removal event has been set yet, so repeated
        // syncs without the assignment do not raise it again.
        if (_showAssignmentRemovedAlertEvent.value == null) {
          _showAssignmentRemovedAlertEvent.raiseEvent()
        }
      } else {
        value = newAssignment
        // The refresh runs in a coroutine after the new value is stored, so
        // updateAfterAssignmentChange and updateAttachments read the replaced assignment; LiveData
        // value writes belong on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
          updateAfterAssignmentChange()
          updateAttachments()
        }
      }
    }
    // Keeps compass navigation targeting the feature of whichever assignment object is current;
    // onCleared undoes this.
    observe(viewModelScope) { assignment ->
      compassNavigationViewModel.selectedElement.value = assignment.feature
    }
  }
  /**
   * Computed once from the value at construction: a null or empty title falls back to the
   * assignment_default_title string, otherwise the title is used.
   */
  val type = if (assignment.value?.title.isNullOrEmpty()) application.resources.getString(R.string.assignment_default_title) else assignment.value?.title ?: ""
  /**
   * switchMap starts a new reverse-geocoding run each time the assignment changes; the result is
   * null when there is no location point or no address is found.
   */
  val location = assignment.switchMap { liveData { emit(findLocation()) } }
  val description = assignment.map { AssignmentDescriptionMapper<Assignment, String>().apply(it) }

  /**
   * Starts false, so toggleSeeMoreDescription always has a value to flip.
   */
  private var _seeMoreDescription = MutableLiveData(false)
  val seeMoreDescription: LiveData<Boolean> = _seeMoreDescription
  /**
   * None shows as an empty string. Critical gets a suffix when assignedDate is set: for example
   * the priority_critical text, then " · ", then the assigned_since text filled with the time
   * since assignment. Other priorities show their title alone.
   */
  val priority = assignment.map {
    var priority =
      if (it.priority == Assignment.Priority.None) ""
      else it.priority.title

    if (it.priority == Assignment.Priority.Critical) {
      it.assignedDate?.let { assignedDate ->
        val assignedSince = application.resources.getString(
          R.string.assigned_since,
          assignedDate.timeSinceDisplayValue(application.resources)
        )
        priority += " \u00b7 $assignedSince"
      }
    }
    priority
  }
  val dueDate = assignment.map { AssignmentDueDateMapper<Assignment, String>().apply(it) }

  private val _showQuickLookEvent = MutableLiveData<Event<List<QuickLookItem>>>()
  val showQuickLookEvent: LiveData<Event<List<QuickLookItem>>> = _showQuickLookEvent

  // Status
  private var _isEditingNote = MutableLiveData(false)
  val editingNote: LiveData<Boolean> = _isEditingNote

  // User events
  private val _closeEvent = MutableLiveData<Event<Unit>>()
  /**
   * Raised after a successful switch to Completed and after a decline.
   */
  val closeEvent: LiveData<Event<Unit>> = _closeEvent
  private val _zoomEvent = MutableLiveData<Event<Unit>>()
  val zoomEvent: LiveData<Event<Unit>> = _zoomEvent
  private val _showLocationPermissionSnackbarEvent = MutableLiveData<Event<Unit>>()
  val showLocationPermissionSnackbarEvent: LiveData<Event<Unit>> = _showLocationPermissionSnackbarEvent
  val _showCameraPermissionSnackbarEvent = MutableLiveData<Event<Unit>>()
  val showCameraPermissionSnackbarEvent: LiveData<Event<Unit>> = _showCameraPermissionSnackbarEvent
  private val _takePhotoEvent = MutableLiveData<Event<Unit>>()
  val takePhotoEvent: LiveData<Event<Unit>> = _takePhotoEvent
  val _takeVideoEvent = MutableLiveData<Event<Unit>>()
  val takeVideoEvent: LiveData<Event<Unit>> = _takeVideoEvent
  private val _showPhotoLibraryEvent = MutableLiveData<Event<Unit>>()
  val showPhotoLibraryEvent: LiveData<Event<Unit>> = _showPhotoLibraryEvent
  val _showRecordAudioEvent = MutableLiveData<Event<Unit>>()
  val showRecordAudioEvent: LiveData<Event<Unit>> = _showRecordAudioEvent
  var _showRecordAudioPermissionSnackbarEvent = MutableLiveData<Event<Unit>>()
  var showRecordAudioPermissionSnackbarEvent: LiveData<Event<Unit>> = _showRecordAudioPermissionSnackbarEvent
  private val _showAssignmentRemovedAlertEvent = MutableLiveData<Event<Unit>>()
  /**
   * Raised from the sync source when the assignment is no longer in the store.
   */
  val showAssignmentRemovedAlertEvent: LiveData<Event<Unit>> = _showAssignmentRemovedAlertEvent

  // Distance and direction from device
  private val distanceWithDirection = MediatorLiveData<DistanceHelper.DistanceWithDirection?>().apply {
    // Recomputed when the device location changes, using the current assignment's location.
    addSource(locationSource) {
      value = DistanceHelper.geodeticDistanceWithDirection(application.resources, it, this@AssignmentDetailsViewModel.assignment.value?.location)
    }
    // Recomputed when the assignment changes, using the last known device location; either input
    // may be null and the result type allows null.
    addSource(this@AssignmentDetailsViewModel.assignment) {
      value = DistanceHelper.geodeticDistanceWithDirection(application.resources, locationSource.value, it.location)
    }
  }
  /**
   * A null distance shows as an empty string. While compass navigation has started the
   * distance_with_direction format combines direction and distance; otherwise only the distance
   * string is shown.
   */
  val distance: LiveData<String> = MediatorLiveData<String>().apply {
    fun formatLocationString(
      distanceAndDirection: DistanceHelper.DistanceWithDirection?,
      navigationStarted: Boolean?
    ) = if (distanceAndDirection == null) {
      ""
    } else {
      val (distance, direction) = distanceAndDirection
      if (navigationStarted == true) getApplication<Application>().getString(R.string.distance_with_direction, direction, distance) else distance
    }

    // Re-formats when navigation starts or stops, so the direction appears or disappears without
    // waiting for a new location.
    addSource(compassNavigationViewModel.started) { isNavigationStarted ->
      value = formatLocationString(distanceWithDirection.value, isNavigationStarted)
    }
    addSource(distanceWithDirection) { distanceAndDirection ->
      value = formatLocationString(distanceAndDirection, compassNavigationViewModel.started.value)
    }
  }

  /**
   * Every new assignment value ends note editing without saving the note, including sync updates
   * whose status is unchanged. This is because map emits on each source change.
   */
  val status = assignment.map { it.getStatus() }.apply {
    observe(viewModelScope) {
      _isEditingNote.value = false
    }
  }
  /**
   * The status swatch is re-rendered from the layer renderer each time the status LiveData emits.
   */
  val statusImage = status.switchMap { liveData { emit(loadStatusDrawable()) } }
  val showSeeMore = MutableLiveData(false)
  /**
   * Empty string when the assignment has no work order ID.
   */
  val ID = assignment.map { AssignmentWorkOrderIdMapper<Assignment, String>().apply(it) }
  /**
   * Null until updateActionButton runs from init; text, icon and color are always written
   * together.
   */
  private val _actionButtonText = MutableLiveData<String?>(null)
  val actionButtonText: LiveData<String?> = _actionButtonText
  private val _actionButtonIcon = MutableLiveData<Drawable?>(null)
  val actionButtonIcon: LiveData<Drawable?> = _actionButtonIcon
  private val _actionButtonColor = MutableLiveData<Int?>(null)
  val actionButtonColor: LiveData<Int?> = _actionButtonColor

  // Direction Apps Options
  private val _showAttachOptions = MutableLiveData<Event<List<ActionViewModel>>>()
  val showAttachOptions: LiveData<Event<List<ActionViewModel>>> = _showAttachOptions
  private val _showDirectionAppsOptions = MutableLiveData<Event<List<ActionViewModel>>>()
  val showDirectionAppsOptions: LiveData<Event<List<ActionViewModel>>> = _showDirectionAppsOptions
  /**
   * An empty list is the signal to dismiss the status menu (see clearAssignmentStatusOptions).
   */
  private val _showStatusOptionsMenu = MutableLiveData<List<MenuItemViewModel>>()
  val showOptionsMenu: LiveData<List<MenuItemViewModel>> = _showStatusOptionsMenu

  // Decline Options
  val _showDeclineReasonPrompt = MutableLiveData<Boolean>()
  /**
   * True shows the decline reason prompt; false, set by cancel or decline, hides it.
   */
  val showDeclineReasonPrompt: LiveData<Boolean> = _showDeclineReasonPrompt

  private val _isCompleted = MutableLiveData<Boolean>()
  val isCompleted: LiveData<Boolean> = _isCompleted

  // Attachments
  val _attachments = MutableLiveData<List<AttachmentViewModel>>(emptyList())
  /**
   * Order is the reversed fetch result from findAttachments, with newly added attachments put at
   * the front.
   */
  val attachments: LiveData<List<AttachmentViewModel>> = _attachments
  /**
   * Null means no attachment options menu is shown.
   */
  private val _showAttachmentOptionsMenu = MutableLiveData<AttachmentViewModel?>()
  val showAttachmentOptionsMenu: LiveData<AttachmentViewModel?> = _showAttachmentOptionsMenu
  /**
   * Null means no error alert is shown; clearErrorAlert resets it after display.
   */
  val _showErrorAlert = MutableLiveData<ShowErrorAlert?>()
  val showErrorAlert: LiveData<ShowErrorAlert?> = _showErrorAlert

  // Direction Actions
  private val _actions = MutableLiveData<List<ActionViewModel>>()
  var actions: LiveData<List<ActionViewModel>> = _actions

  /**
   * Editable note text; updateAfterAssignmentChange overwrites it with the assignment's notes or
   * an empty string.
   */
  val note = MutableLiveData<String>()
  var cachedReason: String = ""

  /**
   * Null when the assignment has no dispatcherID; otherwise looked up in the dispatcher store on
   * each assignment change.
   */
  val dispatcher = assignment.map { it.dispatcherID?.let { id -> workforceCapability.dispatcherStore.dispatcher(id) } }

  /**
   * Returns the compass view model's own LiveData, so writing to it changes shared navigation
   * state.
   */
  val isCompassNavigating: MutableLiveData<Boolean>
    get() = compassNavigationViewModel.started

  /**
   * Must stay below the LiveData fields it writes (action button, actions, isCompleted, note),
   * since Kotlin runs initializers in declaration order.
   */
  init {
    updateAfterAssignmentChange()
  }

  /**
   * Throws InvalidParameterException through updateActionButton when the status is not Assigned,
   * Started, Paused or Completed. It replaces any unsaved note text with the stored notes.
   */
  fun updateAfterAssignmentChange() {
    updateActionButton()
    updateActions()
    note.value = assignment.value?.notes ?: ""
  }

  /**
   * Fetches on the IO dispatcher, then builds the view models back on viewModelScope's main
   * dispatcher and replaces the whole list.
   */
  fun updateAttachments() {
    viewModelScope.launch {
      val popupAttachments = findAttachments()
      _attachments.value = popupAttachments.map {
        AttachmentViewModel(getApplication<Application>(), viewModelScope, it, callbacks = this@AssignmentDetailsViewModel)
      }
    }
  }

  /**
   * Canceled and Unassigned requests are ignored. Declined opens the reason prompt instead of
   * changing status, and is refused for a completed assignment. Every other status is applied
   * directly.
   */
  fun handleNewStatusRequest(newStatus: Assignment.Status) {
    if (newStatus != Assignment.Status.Canceled && newStatus != Assignment.Status.Unassigned) {
      if (newStatus == Assignment.Status.Declined) {
        // A completed assignment can't be declined.
        if (assignment.value?.getStatus() == Assignment.Status.Completed) {
          return
        }
        _showDeclineReasonPrompt.value = true
      } else {
        setAssignmentStatus(newStatus)
      }
    }
  }

  /**
   * Does nothing if the value is null; it starts false, so in practice it flips each call.
   */
  fun toggleSeeMoreDescription() {
    _seeMoreDescription.apply { value?.let { value = !it } }
  }

  fun toggleEditingNote() {
    _isEditingNote.apply { value?.let { value = !it } }
  }

  /**
   * Any note being edited is saved first. Statuses advance in a cycle:
   * Assigned→Started→Completed→Assigned, and Paused→Started. Any other status throws
   * InvalidParameterException, and nothing happens without an assignment.
   */
  fun setNextStatus() {
    stopEditingNote()
    val status = assignment.value?.getStatus() ?: return
    val nextStatus = when (status) {
      Assignment.Status.Assigned -> Assignment.Status.Started
      Assignment.Status.Started -> Assignment.Status.Completed
      Assignment.Status.Completed -> Assignment.Status.Assigned
      Assignment.Status.Paused -> Assignment.Status.Started
      else -> throw InvalidParameterException("invalid assignment status")
    }
    setAssignmentStatus(nextStatus)
  }

  /**
   * Relies on note holding a value, which init guarantees by seeding it. Editing ends and the
   * analytics event is tracked at once, while the save finishes later in the coroutine.
   */
  fun updateNote() {
    _isEditingNote.value = false
    viewModelScope.launch { assignment.value?.updateNote(note.value!!) }
    AnalyticsEvents.AssignmentActions.AddNotes.track()
  }

  fun updateActions() {
    _actions.value = findActions()
  }

  /**
   * Integrations that can open this assignment become DirectionsAction when their URL template
   * starts with the navigator prefix, and AppIntegrationAction otherwise. The list keeps only
   * executable ones and sorts them by title. A default DirectionsAction goes at index 0 if none
   * exists, then the compass action is inserted at index 1. Example: sorted [AppA, Directions,
   * AppB] becomes [AppA, Compass, Directions, AppB]; with no integrations the result is
   * [Directions, Compass].
   */
  private fun findActions(): List<ActionViewModel> {
    val assignment = assignment.value ?: return emptyList()
    val context = getApplication<Application>().applicationContext
    val appIntegrations = workforceCapability.integrationsStore.integrations
    val actionableIntegrations = appIntegrations.filter { it.canOpen(assignment, context) }
    val actions: MutableList<Action> = actionableIntegrations.map { integration ->
      val urlTemplate = (integration.urlTemplate ?: "")
      if (urlTemplate.startsWith("https://navigator.arcgis.app")) {
        DirectionsAction(context, integration, assignment, ::showDirectionsAppsOptions)
      } else {
        return@map AppIntegrationAction(context, integration, assignment, actionableIntegrations)
      }
    }.filter { it.canExecute(context) }.sortedBy { it.title }.toMutableList()
    // Guarantees the list is non-empty, so the add at index 1 below cannot go out of bounds.
    if (!actions.any { it is DirectionsAction }) {
      actions.add(0, DirectionsAction(context, null, assignment, ::showDirectionsAppsOptions))
    }
    actions.add(1, CompassNavigationAction(compassNavigationViewModel, assignment.feature, context))
    // Each action runs with the application context when its ActionViewModel is tapped.
    return actions.map { action -> ActionViewModel(action.title, action.image) { action.execute(context) } }
  }

  /**
   * Saves the note only when editing is active, so callers can use it unconditionally before
   * status or media actions.
   */
  private fun stopEditingNote() {
    if (_isEditingNote.value == true) {
      updateNote()
    }
  }

  /**
   * Passed as the callback to DirectionsAction so it can show its choice of direction apps as a
   * sheet.
   */
  fun showDirectionsAppsOptions(actions: List<ActionViewModel>) {
    _showDirectionAppsOptions.raiseEvent(actions)
  }

  /**
   * Applies the change asynchronously and tracks analytics immediately, whatever the outcome. Only
   * on ResultOf.Success does it raise close (for Completed), refresh the action button, and signal
   * the assignment LiveData with notifyChanged so derived values see the new status. A failure
   * leaves everything unchanged.
   */
  fun setAssignmentStatus(newStatus: Assignment.Status) {
    viewModelScope.launch {
      // The assignment is read when the coroutine runs, not when the call is made.
      val assignment = assignment.value ?: return@launch
      val result = assignment.setStatus(newStatus)
      if (result is ResultOf.Success) {
        if (newStatus == Assignment.Status.Completed) {
          _closeEvent.raiseEvent()
        }
        updateActionButton()
        this@AssignmentDetailsViewModel.assignment.notifyChanged()
      }
    }
    AnalyticsEvents.AssignmentActions.ChangeStatus.track()
  }

  /**
   * Used by the status item actions to dismiss the menu before acting.
   */
  fun clearAssignmentStatusOptions() {
    _showStatusOptionsMenu.value = emptyList()
  }

  fun cancelDeclineAssignment() {
    _showDeclineReasonPrompt.value = false
  }

  /**
   * Hides the prompt first, then raises close once decline returns; a missing assignment still
   * raises close.
   */
  fun declineAssignment(reason: String) {
    _showDeclineReasonPrompt.value = false
    viewModelScope.launch {
      assignment.value?.decline(reason)
      _closeEvent.raiseEvent()
    }
  }

  /**
   * Menu entries depend on the current status. Assigned gives Start, Finish, Decline; Started
   * gives Pause, Finish, Decline, Reset; Paused gives Resume, Finish, Decline, Reset. Completed or
   * any other status gives an empty list. Icons are keyed by the target status's rawValue and come
   * back null where the renderer had no swatch for it.
   */
  fun findAssignmentStatusOptions() {
    val status = this.status.value ?: return
    viewModelScope.launch {
      // Render status symbols.
      val statusIcons = findAssignmentStatusSymbols()

      // Build status options.
      val application = getApplication<Application>()
      val resources = application.resources

      val buttonsList = mutableListOf<MenuItemViewModel>()

      if (status == Assignment.Status.Assigned) {
        buttonsList.add(
          MenuItemViewModel(
            resources.getString(R.string.action_button_start),
            statusIcons[Assignment.Status.Started.rawValue],
            { setAssignmentStatus(Assignment.Status.Started) }
          )
        )
      }
      if (status == Assignment.Status.Paused) {
        buttonsList.add(
          MenuItemViewModel(
            resources.getString(R.string.action_button_resume),
            statusIcons[Assignment.Status.Started.rawValue],
            { setAssignmentStatus(Assignment.Status.Started) }
          )
        )
      }
      if (status == Assignment.Status.Started) {
        buttonsList.add(
          MenuItemViewModel(
            resources.getString(R.string.action_button_pause),
            statusIcons[Assignment.Status.Paused.rawValue],
            { setAssignmentStatus(Assignment.Status.Paused) }
          )
        )
      }
      // Decline goes through handleNewStatusRequest so it opens the reason prompt instead of
      // setting the status directly.
      if (status == Assignment.Status.Assigned || status == Assignment.Status.Started || status == Assignment.Status.Paused) {
        buttonsList.add(
          MenuItemViewModel(
            resources.getString(R.string.action_button_finish),
            statusIcons[Assignment.Status.Completed.rawValue],
            { setAssignmentStatus(Assignment.Status.Completed) }
          )
        )
        buttonsList.add(
          MenuItemViewModel(
            resources.getString(R.string.action_button_decline),
            statusIcons[Assignment.Status.Declined.rawValue],
            { handleNewStatusRequest(Assignment.Status.Declined) }
          )
        )
      }
      if (status == Assignment.Status.Started || status == Assignment.Status.Paused) {
        buttonsList.add(
          MenuItemViewModel(
            resources.getString(R.string.action_button_reset),
            statusIcons[Assignment.Status.Assigned.rawValue],
            { setAssignmentStatus(Assignment.Status.Assigned) }
          )
        )
      }

      // Published only after all status swatches have rendered, so the menu appears with its icons
      // in place.
      _showStatusOptionsMenu.value = buttonsList
    }
  }

  /**
   * Items are built off the main thread; the event is raised back on viewModelScope's main
   * dispatcher.
   */
  override fun showQuickLook(attachment: PopupAttachment) {
    viewModelScope.launch {
      _showQuickLookEvent.raiseEvent(createQuickLookItems(attachment))
    }
  }

  /**
   * The attachment is loaded before the menu value is set, so the menu opens for a loaded
   * attachment.
   */
  override fun showAttachmentOptions(attachmentViewModel: AttachmentViewModel) {
    viewModelScope.launch {
      loadAttachment(attachmentViewModel.attachment)
      _showAttachmentOptionsMenu.value = attachmentViewModel
    }
  }

  /**
   * Returns false when there is no assignment or the rename fails.
   */
  override suspend fun renameAttachment(
    attachmentViewModel: AttachmentViewModel,
    newName: String
  ): Boolean {
    val assignment = assignment.value ?: return false
    return when (assignment.renameAttachment(attachmentViewModel.attachment.attachment, newName)) {
      is ResultOf.Success -> true
      is ResultOf.Failure -> false
    }
  }

  fun clearAttachmentOptions() {
    _showAttachmentOptionsMenu.value = null
  }

  /**
   * The delete runs on IO. On success the list update is launched on Main as a child of
   * withContext, which waits for it, so the attachment is gone from the list before true is
   * returned. With no assignment the result is null and true is returned.
   */
  suspend fun removeAttachment(attachmentViewModel: AttachmentViewModel): Boolean {
    return withContext(Dispatchers.IO) {
      when (assignment.value?.deleteAttachment(attachmentViewModel.attachment)) {
        is ResultOf.Success -> {
          launch(Dispatchers.Main) {
            _attachments.value = _attachments.value?.minus(attachmentViewModel)
          }

          true
        }
        is ResultOf.Failure -> false
        else -> true
      }
    }
  }

  fun clearErrorAlert() {
    _showErrorAlert.value = null
  }

  // Add Media
  fun addMedia() {
    stopEditingNote()

    // Show options menu
    val context = getApplication<Application>().applicationContext
    val actions = mutableListOf<ActionViewModel>()

    // Photo Library action.
    actions.add(
      ActionViewModel(
        context.getString(R.string.photo_library),
        context.loadThemedImage(R.drawable.ic_photo_library_black_24dp)
      ) {
        _showPhotoLibraryEvent.raiseEvent()
      }
    )

    // Record Videos action.
    actions.add(
      ActionViewModel(
        context.getString(R.string.record_video),
        context.loadThemedImage(R.drawable.ic_videocam_black_24dp)
      ) {
        checkCameraPermissions { _takeVideoEvent.raiseEvent() }
      }
    )

    // Record Audio action.
    actions.add(
      ActionViewModel(
        context.getString(R.string.record_audio),
        context.loadThemedImage(R.drawable.ic_mic_black_24dp)
      ) {
        checkRecordAudioPermissions { _showRecordAudioEvent.raiseEvent() }
      }
    )

    _showAttachOptions.raiseEvent(actions)
  }

  fun takePhoto() {
    stopEditingNote()
    checkCameraPermissions {
      _takePhotoEvent.raiseEvent()
    }
  }

  fun zoomTo() = _zoomEvent.raiseEvent()

  /**
   * If permission is already granted the callback runs synchronously. Otherwise the request
   * suspends in a coroutine, running the callback on grant or raising the snackbar event on
   * refusal.
   */
  private fun checkRecordAudioPermissions(callback: () -> Unit) {
    if (Privacy.checkRecordAudioAuthorization() == Privacy.PrivacyAccessResult.Granted) {
      callback()
      return
    }
    viewModelScope.launch {
      if (Privacy.requestRecordAudioAuthorization() == Privacy.PrivacyAccessResult.Granted) {
        callback()
      } else {
        _showRecordAudioPermissionSnackbarEvent.raiseEvent()
      }
    }
  }

  private fun checkCameraPermissions(callback: () -> Unit) {
    if (Privacy.checkCameraAuthorization() == Privacy.PrivacyAccessResult.Granted) {
      callback()
      return
    }
    viewModelScope.launch { // need to use a coroutine in order to call the suspending function requestCameraAuthorization
      if (Privacy.requestCameraAuthorization() == Privacy.PrivacyAccessResult.Granted) {
        callback()
      } else {
        _showCameraPermissionSnackbarEvent.raiseEvent()
      }
    }
  }

  /**
   * The content type falls back to "video" when the resolver has none, and the extension may then
   * be null. The number in the file name is the current video attachment count plus one, so with
   * two videos it is 3.
   */
  fun attachVideo(videoFile: Uri) {
    val application = getApplication<Application>()
    val contentType = application.contentResolver.getType(videoFile) ?: "video"
    val inputStream = application.contentResolver.openInputStream(videoFile) ?: return
    val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
    val index = (attachments.value?.filter { it.attachment.isVideo }?.size ?: return) + 1
    val fileName = String.format(getApplication<Application>().getString(R.string.new_video_title_format), index, fileExtension)
    viewModelScope.launch {
      when (val result = assignment.value?.addAttachment(inputStream, fileName, contentType)) {
        is ResultOf.Failure -> {
          val title = getApplication<Application>().resources.getString(R.string.create_attachment_failed)
          val message = result.exception.localizedMessage
          _showErrorAlert.value = ShowErrorAlert(title, message ?: "")
        }
        is ResultOf.Success -> {
          // Prepended so the new video appears first, matching the list's front-insertion order.
          val newAttachment = AttachmentViewModel(application, viewModelScope, result.value, 400, this@AssignmentDetailsViewModel)
          _attachments.value = listOf(newAttachment) + (_attachments.value ?: emptyList())
        }
        // Null means there was no assignment, so nothing is added.
        null -> {}
      }
    }
  }

  /**
   * Runs on IO. The file is handed to addAttachment with Settings.popupAttachmentSize. LiveData
   * writes are launched on Main because setting value off the main thread throws, and withContext
   * waits for those launches before returning.
   */
  suspend fun attachPhoto(photoFile: File) {
    withContext(Dispatchers.IO) {
      val index = (attachments.value?.filter { it.attachment.isImage }?.size ?: return@withContext) + 1
      val fileName = String.format(getApplication<Application>().getString(R.string.new_photo_title_format), index)
      when (val result = assignment.value?.addAttachment(photoFile, fileName, Settings.popupAttachmentSize)) {
        is ResultOf.Failure -> {
          val title = getApplication<Application>().resources.getString(R.string.create_attachment_failed)
          launch(Dispatchers.Main) {
            _showErrorAlert.value = ShowErrorAlert(title, result.exception.localizedMessage ?: "")
          }
        }
        is ResultOf.Success -> {
          launch(Dispatchers.Main) {
            val newAttachment = AttachmentViewModel(getApplication<Application>(), viewModelScope, result.value, 400, this@AssignmentDetailsViewModel)
            _attachments.value = listOf(newAttachment) + (_attachments.value ?: emptyList())
          }
        }
        null -> {}
      }
    }
  }

  /**
   * Maps status to button text, icon and color. Paused reuses the start icon and shares Assigned's
   * color, and Completed offers reset. Any other status throws InvalidParameterException before
   * any LiveData is written.
   */
  private fun updateActionButton() {
    val resources = getApplication<Application>().resources
    val context = getApplication<Application>()
    val assignmentStatus = assignment.value?.getStatus()
    val buttonText: String
    val buttonIcon: Drawable
    val buttonColor: Int

    when (assignmentStatus) {
      Assignment.Status.Assigned -> {
        buttonText = resources.getString(R.string.action_button_start)
        buttonIcon = resources.getDrawable(R.drawable.action_button_start, null)
        buttonColor = ContextCompat.getColor(context, R.color.color_assignment_start_or_paused)
      }
      Assignment.Status.Started -> {
        buttonText = resources.getString(R.string.action_button_finish)
        buttonIcon = resources.getDrawable(R.drawable.action_button_finish, null)
        buttonColor = ContextCompat.getColor(context, R.color.color_assignment_started)
      }
      Assignment.Status.Paused -> {
        buttonText = resources.getString(R.string.action_button_resume)
        buttonIcon = resources.getDrawable(R.drawable.action_button_start, null)
        buttonColor = ContextCompat.getColor(context, R.color.color_assignment_start_or_paused)
      }
      Assignment.Status.Completed -> {
        buttonText = resources.getString(R.string.action_button_reset)
        buttonIcon = resources.getDrawable(R.drawable.action_button_reset, null)
        buttonColor = ContextCompat.getColor(context, R.color.color_assignment_completed)
      }
      else -> throw InvalidParameterException("invalid assignment status")
    }

    _actionButtonText.value = buttonText
    _actionButtonIcon.value = buttonIcon
    _actionButtonColor.value = buttonColor
    _isCompleted.value = assignment.value?.getStatus() == Assignment.Status.Completed
  }

  /**
   * Returns an empty list when the feature is not an ArcGISFeature or the fetch fails; successful
   * results are returned in reverse order.
   */
  private suspend fun findAttachments(): List<PopupAttachment> = withContext(Dispatchers.IO) {
    val feature = assignment.value?.feature as? ArcGISFeature ?: return@withContext emptyList()
    val popupAttachmentManager = PopupAttachmentManager(feature)
    when (val result = popupAttachmentManager.fetchAttachments()) {
      is ResultOf.Failure -> emptyList()
      is ResultOf.Success -> result.value.reversed()
    }
  }

  /**
   * Null when the layer has no renderer or the renderer gives no symbol for the feature.
   */
  suspend fun loadStatusDrawable(): BitmapDrawable? {
    val bitmap = loadStatusImage() ?: return null
    return BitmapDrawable(getApplication<Application>().resources, bitmap)
  }

  /**
   * Rendering runs on the Default dispatcher, so the bitmap is made off the main thread.
   */
  private suspend fun loadStatusImage(): Bitmap? = withContext(Dispatchers.Default) {
    // Check that the assignment layer has a renderer.
    val renderer = workforceCapability.assignmentsLayer.renderer
    val symbol = renderer?.getSymbol(assignment.value?.feature) ?: return@withContext null

    // Render the symbol.
    val application = getApplication<Application>()
    symbol.createSwatch(application, 0)
  }

  /**
   * Null when the assignment has no location point or reverse geocoding gives no address.
   */
  suspend fun findLocation(): String? = withContext(Dispatchers.Default) {
    val point = assignment.value?.location ?: return@withContext null
    val address = workforceCapability.locator.reverseGeocodeAddress(point) ?: return@withContext null
    address
  }

  private val Assignment.Priority.title: String
    get() = when (this) {
      Assignment.Priority.None -> getApplication<Application>().getString(R.string.priority_none)
      Assignment.Priority.Low -> getApplication<Application>().getString(R.string.priority_low)
      Assignment.Priority.Medium -> getApplication<Application>().getString(R.string.priority_medium)
      Assignment.Priority.High -> getApplication<Application>().getString(R.string.priority_high)
      Assignment.Priority.Critical -> getApplication<Application>().getString(R.string.priority_critical)
    }

  /**
   * Returns an empty map unless the layer uses a UniqueValueRenderer. Each unique value's first
   * value is the status code, either an Int or a numeric String ("2" → 2); other types and entries
   * without a symbol are skipped. Swatches render in parallel jobs writing under a lock, and
   * joinAll waits for all of them before the map is returned. A swatch that fails to render leaves
   * its code absent.
   */
  private suspend fun findAssignmentStatusSymbols(): Map<Int, Drawable> =
    withContext(Dispatchers.Default) {
      // Validate renderer
      val uvRenderer =
          workforceCapability.assignmentsLayer.renderer as? UniqueValueRenderer
          ?: return@withContext emptyMap()

      val symbols = mutableMapOf<Int, Drawable>()
      val jobs = mutableListOf<Job>()
      for (uniqueValue in uvRenderer.uniqueValues) {
        // Look up assignment status from unique value renderer.
        val statusOrNumericalStatus = uniqueValue.values.firstOrNull() ?: continue
        val symbol = uniqueValue.symbol ?: continue
        val status = when (statusOrNumericalStatus) {
          is Int -> statusOrNumericalStatus
          is String -> statusOrNumericalStatus.toInt()
          else -> continue
        }

        // Render symbol.
        val newjob = launch {
          val image = symbol.createSwatch(getApplication<Application>(), 0) ?: return@launch
          val drawable = image.toDrawable(getApplication<Application>().resources)
          synchronized(symbols) { symbols[status] = drawable }
        }
        jobs.add(newjob)
      }
      jobs.joinAll()
      symbols
    }

  private suspend fun loadAttachment(attachment: PopupAttachment) {
    withContext(Dispatchers.Default) {
      LoadAttachmentAction(attachment).run()
    }
  }

  /**
   * All attachments are loaded in parallel first so every file path is set. The tapped attachment
   * comes first. If it is one of several media attachments, the other media follow in wrap-around
   * order starting after it: media [A, B, C, D] with C tapped gives [C, D, A, B].
   */
  private suspend fun createQuickLookItems(attachment: PopupAttachment): List<QuickLookItem> = withContext(Dispatchers.Default) {
    attachments.value?.map { attachmentViewModel -> launch { LoadAttachmentAction(attachmentViewModel.attachment).run() } }?.joinAll()
    val previewItems = mutableListOf<QuickLookItem>()
    previewItems.add(QuickLookItem(fromAttachment(attachment), attachment.filePath))

    val attachments = requireNotNull(attachments.value).map { it.attachment }
    val mediaAttachments = attachments.filter { it.isImage || it.isVideo || it.isAudio }
    // A non-media tap, or a single media attachment, yields only the tapped item.
    if (mediaAttachments.size != 1 && attachment in mediaAttachments) {
      val index = mediaAttachments.indexOf(attachment)
      val mediaAttachmentsBeforeIndex = mediaAttachments.subList(0, index)
      val mediaAttachmentsAfterIndex = if (index + 1 < mediaAttachments.size) {
        mediaAttachments.subList(index + 1, mediaAttachments.size)
      } else {
        emptyList()
      }
      val mediaAttachmentsFromIndex = mediaAttachmentsAfterIndex + mediaAttachmentsBeforeIndex
      previewItems += mediaAttachmentsFromIndex.map { QuickLookItem(fromAttachment(it), it.filePath) }
    }
    previewItems
  }

  /**
   * Falls back to "audio/mpeg" and "mp3" when the resolver or MIME map gives nothing. The file is
   * numbered like videos and photos: existing audio count plus one.
   */
  fun attachAudioFile(newAudioFilePath: String) {
    val assignment = assignment.value ?: return
    val audioFile = File(newAudioFilePath)
    val audioFileUri = Uri.fromFile(audioFile)
    val application = getApplication<Application>()
    val contentType = application.contentResolver.getType(audioFileUri) ?: "audio/mpeg"
    val inputStream = application.contentResolver.openInputStream(audioFileUri) ?: return
    val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType) ?: "mp3"
    val index = (attachments.value?.filter { it.attachment.isAudio }?.size ?: return) + 1
    val fileName = String.format(getApplication<Application>().getString(R.string.new_audio_title_format), index, fileExtension)
    viewModelScope.launch {
      when (val result = assignment.addAttachment(inputStream, fileName, contentType)) {
        is ResultOf.Failure -> {
          val title = getApplication<Application>().resources.getString(R.string.create_attachment_failed)
          _showErrorAlert.value = ShowErrorAlert(title, result.exception.localizedMessage ?: "")
        }
        is ResultOf.Success -> {
          val newAttachment = AttachmentViewModel(application, viewModelScope, result.value, 400, this@AssignmentDetailsViewModel)
          _attachments.value = listOf(newAttachment) + (_attachments.value ?: emptyList())
        }
      }
    }
  }

  /**
   * Clears the compass selection only if it still points at this assignment's feature, leaving a
   * selection made elsewhere untouched.
   */
  override fun onCleared() {
    super.onCleared()
    if (compassNavigationViewModel.selectedElement.value == assignment.value?.feature) {
      compassNavigationViewModel.selectedElement.value = null
    }
  }
}
