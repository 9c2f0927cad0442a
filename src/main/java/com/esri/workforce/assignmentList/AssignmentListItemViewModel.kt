package com.esri.workforce.assignmentList

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.createSwatch
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.utilities.ResultOf
import com.esri.utilities.extensions.addOnPropertyChangedCallback
import com.esri.utilities.extensions.isToday
import com.esri.workforce.R
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.geodeticDistanceString
import com.esri.workforce.models.Assignment
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * None has no display title and yields null; every other priority maps to its string resource.
 */
internal fun Assignment.Priority.getTitle(context: Context): String? = when (this) {
    Assignment.Priority.Critical -> context.resources.getString(R.string.priority_critical_title)
    Assignment.Priority.High -> context.resources.getString(R.string.priority_high_title)
    Assignment.Priority.Medium -> context.resources.getString(R.string.priority_medium_title)
    Assignment.Priority.Low -> context.resources.getString(R.string.priority_low_title)
    Assignment.Priority.None -> null
}

class AssignmentListItemViewModel(
    private val application: Application,
    val assignment: Assignment,
    private val assignmentsLayer: FeatureLayer,
    private val locationSource: LiveData<LocationDataSource.Location>,
    private val viewModelScope: CoroutineScope,
    private val callbacks: Callbacks
) {

  // Type
  val type = if (assignment.title.isNotEmpty()) assignment.title else application.resources.getString(R.string.assignment_default_title)

  // Location
  val location = assignment.locationDescription ?: ""

  // Status
  private val status = MutableLiveData(assignment.getStatus())

  // Distance
  val distance by lazy {
    // Recomputed on each location update, and only once something reads it.
    locationSource.map { it: LocationDataSource.Location? -> DistanceHelper.geodeticDistanceString(application.resources, it, assignment.location) }
  }

  // Is Being Removed
  val isBeingRemoved = MutableLiveData(false)

  // Status Image
  val statusImage = status.switchMap {
    // The status image is reloaded on every status change.
    liveData { emit(loadStatusDrawable()) }
  }
  private suspend fun loadStatusDrawable(): BitmapDrawable? {
    val statusBitmap = loadStatusImage() ?: return null
    return BitmapDrawable(application.resources, statusBitmap)
  }
  /**
   * The symbol lookup and swatch run off the main thread. The result is null when the layer has no
   * renderer or no symbol matches the feature.
   */
  private suspend fun loadStatusImage(): Bitmap? = withContext(Dispatchers.Default) {
    val renderer = assignmentsLayer.renderer ?: return@withContext null
    val symbol = renderer.getSymbol(assignment.feature) ?: return@withContext null
    symbol.createSwatch(application, 0)
  }

  // Next Status Action Text
  val nextStatusActionText = status.map {
    when (it) {
      Assignment.Status.Started -> R.string.pause_action
      Assignment.Status.Paused -> R.string.resume_action
      Assignment.Status.Completed -> R.string.reset_action
      else -> R.string.start_action
    }
  }

  // Next Status Action Background Color
  val nextStatusActionBackgroundColor = status.map {
    ContextCompat.getColor(
      application, when (it) {
        Assignment.Status.Started -> R.color.color_on_break
        Assignment.Status.Completed -> R.color.color_assignment_completed
        else -> R.color.color_assignment_start_or_paused
      }
    )
  }

  // Next Status Action Icon
  val nextStatusActionIcon = status.map {
    val iconId = when (it) {
      Assignment.Status.Started -> R.drawable.ic_pause_black_24dp
      Assignment.Status.Completed -> R.drawable.action_button_reset
      else -> R.drawable.action_button_start
    }
    application.getDrawable(iconId)?.apply {
      DrawableCompat.setTint(this, ContextCompat.getColor(application, android.R.color.white))
    }
  }

  // Finish Action Item
  val showFinishAction = status.map { it.isTodo }

  // Priority
  val priority: String?
    get() = assignment.priority.getTitle(application)

  val hasPriority: Boolean
    get() = priority != null

  val isCritical: Boolean
    get() = assignment.priority == Assignment.Priority.Critical

  // Date
  val date: String?
    get() = getDisplayDate(assignment)

  val hasDate: Boolean
    get() = date != null

  // Date and Priority
  val hasDateAndPriority: Boolean
    get() = hasPriority && hasDate

  private fun getDisplayDate(displayDate: Assignment): String? {
    val dueDate = displayDate.dueDate
    val assignedDate = displayDate.assignedDate
    return when {
      // A due date takes precedence over the assigned date. The result is null when neither is
      // set, which makes hasDate false.
      dueDate != null -> formatDueDate(dueDate, displayDate.hasDueTime)
      assignedDate != null -> formatAssignedDate(assignedDate)
      else -> null
    }
  }

  private fun formatDueDate(dueDate: Calendar, hasDueTime: Boolean): String {
    val dateFormatter = DateFormat.getDateInstance()
    val timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT)

    return if (hasDueTime) application.getString(
      R.string.assignment_due_date_with_time_format,
      dateFormatter.format(dueDate.time),
      timeFormatter.format(dueDate.time)
    )
    else application.getString(R.string.assignment_due_date_format, dateFormatter.format(dueDate.time))
  }

  private fun formatAssignedDate(assignedDate: Calendar): String {
    return if (assignedDate.isToday()) application.getString(R.string.assigned_today) else {
      // The day count is truncated. For example, an assignment made 50 hours ago reads as 2 days,
      // and one from late yesterday that is under 24 hours old reads as 0.
      val datePlaceholderValue = TimeUnit.DAYS.convert(
        Calendar.getInstance().timeInMillis - assignedDate.timeInMillis,
        TimeUnit.MILLISECONDS
      ).toInt()
      application.resources.getQuantityString(R.plurals.assigned_date_format, datePlaceholderValue, datePlaceholderValue)
    }
  }

  /**
   * Only the change notification with id 8 copies the assignment's status into the status
   * LiveData; every other property change is ignored. The callback is held so onCleared can detach
   * it.
   */
  private val assignmentPropertyChangedCallback = assignment.addOnPropertyChangedCallback { _, p ->
    if (p == 8) {
      status.value = assignment.getStatus()
    }
  }

  fun makeAssignmentCurrent() = callbacks.showAssignmentDetails(this)

  fun finishAssignment() {
    viewModelScope.launch {
      val result = assignment.setStatus(Assignment.Status.Completed)
      // The owner is notified only when the status change succeeds.
      if (result is ResultOf.Success) {
        callbacks.onAssignmentFinished(this@AssignmentListItemViewModel)
      }
    }
    // Tracked as soon as the swipe happens, before the status change finishes and whether or not
    // it succeeds.
    AnalyticsEvents.AssignmentList.Swipe.track()
  }

  fun advanceToNextStatus() {
    viewModelScope.launch {
      // The next status is read from the status LiveData, not from the assignment. A null or
      // unlisted status starts the assignment.
      val nextStatus = when (status.value) {
        Assignment.Status.Assigned -> Assignment.Status.Started
        Assignment.Status.Started -> Assignment.Status.Paused
        Assignment.Status.Paused -> Assignment.Status.Started
        Assignment.Status.Completed -> Assignment.Status.Assigned
        else -> Assignment.Status.Started
      }
      // The result is ignored, and status is not set here; it only changes through the
      // property-changed callback.
      assignment.setStatus(nextStatus)
    }
    AnalyticsEvents.AssignmentList.Swipe.track()
  }

  /**
   * Items are equal when their assignments share a globalId, whatever their state.
   */
  override fun equals(other: Any?): Boolean {
    val model = other as? AssignmentListItemViewModel ?: return false
    return model.assignment.globalId == assignment.globalId
  }

  /**
   * Must be called when the item goes away, or the assignment keeps this view model reachable
   * through its callback.
   */
  fun onCleared() {
    assignment.removeOnPropertyChangedCallback(assignmentPropertyChangedCallback)
  }

  interface Callbacks {
    fun showAssignmentDetails(assignmentListItem: AssignmentListItemViewModel)
    fun onAssignmentFinished(assignmentListItem: AssignmentListItemViewModel)
  }
}
