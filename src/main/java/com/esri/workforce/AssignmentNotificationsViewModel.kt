package com.esri.workforce

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.esri.utilities.extensions.observe
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.SyncInfo
import com.esri.workforce.models.WorkforceCapability
import kotlinx.coroutines.Job
import java.util.UUID

/**
 * Posts and clears assignment notifications each time the capability reports a finished sync.
 */
internal class AssignmentNotificationsViewModel(application: Application) :
  AndroidViewModel(application) {

  /**
   * Handle for the latest sync collection, so stop() can cancel it.
   */
  private var observation: Job? = null

  /**
   * Collection runs in viewModelScope, so it also ends when this ViewModel is cleared.
   */
  fun showNotifications(workforceCapability: WorkforceCapability) {
    observation = workforceCapability.syncNotification
      .observe(viewModelScope) { assignmentsDidSync(workforceCapability, it) }
  }

  fun stop() {
    observation?.cancel()
  }

  private fun assignmentsDidSync(
    workforceCapability: WorkforceCapability,
    info: SyncInfo
  ) {
    // Obtain a reference to the application context.
    val context: Context = getApplication<Application>().applicationContext

    // Each assignment that has been removed should have its notification cleared.
    info.removedAssignments.forEach { uuid: UUID ->
      Notifications.clear(context, uuid)
    }

    // If there are no new assignments, then don't show any notifications.
    if (info.newAssignments.isEmpty()) {
      // Removed assignments are cleared before this return, so they are handled even when a sync
      // brings nothing new.
      return
    }

    // Find all of the new assignments.
    val newAssignments = workforceCapability.assignmentStore.assignments
      .filter { info.newAssignments.contains(it.globalId) }

    // Group the assignments by priority, putting all critical assignments
    // in the same list within the map.
    val groupedNewAssignments = newAssignments
      .groupBy { it.priority == Assignment.Priority.Critical }

    // Get a reference to the app resources.
    val resources: Resources = context.resources

    // Process the critical assignments.
    groupedNewAssignments[true]?.let {
      // Eleven or more critical assignments collapse into one summary notification carrying the
      // count, e.g. 12 gives one "12" notification; ten or fewer get one notification each,
      // passing the assignment's globalId.
      if (it.size >= 11) {
        // Many critical new assignments
        Notifications.showNewAssignment(
          context,
          resources.getString(R.string.notifications_multiple_critical_title_format).format(it.size),
          resources.getString(R.string.notifications_multiple_critical_body),
          null,
          WorkforceNotification.MultipleCriticalNewAssignments
        )
      } else if (it.isNotEmpty()) {
        // Individual critical new assignments
        it.forEach { assignment ->
          // Create a customized notification for each.
          Notifications.showNewAssignment(
            context,
            resources.getString(R.string.notifications_single_critical_title),
            findNotificationBody(resources, assignment),
            requireNotNull(assignment.globalId),
            WorkforceNotification.IndividualCriticalNewAssignemnt
          )
        }
      }
    }

    // Process the non-critical assignments.
    groupedNewAssignments[false]?.let {
      // Same threshold as the critical group: 11 non-critical assignments give one summary, 10
      // give ten separate notifications.
      if (it.size >= 11) {
        // Many non-critical new assignments
        Notifications.showNewAssignment(
          context,
          resources.getString(R.string.notifications_multiple_noncritical_title_format).format(
            it.size
          ),
          resources.getString(R.string.notifications_multiple_noncritical_body),
          null,
          WorkforceNotification.MultipleNoncriticalNewAssignments
        )
      } else if (it.isNotEmpty()) {
        // individual non-critical new assignments.
        it.forEach { assignment ->
          // Create a customized notification for each.
          Notifications.showNewAssignment(
            context,
            resources.getString(R.string.notifications_single_noncritical_title),
            findNotificationBody(resources, assignment),
            requireNotNull(assignment.globalId),
            WorkforceNotification.IndividualNoncriticalNewAssignemnt
          )
        }
      }
    }
  }

  /**
   * A missing location description is formatted as an empty string.
   */
  private fun findNotificationBody(resources: Resources, assignment: Assignment): String =
    resources.getString(R.string.notifications_body_format).format(assignment.title, assignment.locationDescription.orEmpty())
}
