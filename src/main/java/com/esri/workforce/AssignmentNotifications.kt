/*
 * Turns the result of a sync into system notifications. It first clears notifications for removed
 * assignments, then finds the newly added assignments in the capability's assignment store and
 * splits them by critical priority. Each group is posted either as one summary notification
 * carrying a count or as one notification per assignment. Critical and non-critical work use
 * separate titles and categories. Single-assignment bodies come from a format string filled with
 * the assignment title and location description.
 */
package com.esri.workforce

import android.content.Context
import android.content.res.Resources
import com.esri.workforce.models.Assignment
import com.esri.workforce.models.SyncInfo
import com.esri.workforce.models.WorkforceCapability

class AssignmentNotifications {

    fun assignmentsDidSync(context: Context, workforceCapability: WorkforceCapability, syncInfo: SyncInfo) {
        // Remove any stale notifications.
        syncInfo.removedAssignments.forEach { globalId ->
            Notifications.clear(context, globalId)
        }

        // The early return happens only after the stale notifications for removed assignments have
        // been cleared.
        if (syncInfo.newAssignments.isEmpty()) {
            return
        }

        // Only assignments that exist in the store and whose global ID is listed as new are
        // notified; a new ID missing from the store produces nothing.
        val newAssignments = workforceCapability.assignmentStore.assignments.filter { assignment ->
            syncInfo.newAssignments.contains(assignment.globalId)
        }
        // The key is true for critical assignments and false for all others; a group with no
        // members has no key, so its let block is skipped.
        val assignmentsByCritical = newAssignments.groupBy {
            it.priority == Assignment.Priority.Critical
        }
        val resources = context.resources

        // With 11 or more critical assignments, e.g. 12, one summary notification is posted with
        // 12 formatted into its title; with 10 or fewer, each assignment gets its own
        // notification.
        assignmentsByCritical[true]?.let { criticalAssignments ->
            // Post only one "multiple assignments" notification if there are too many
            // individual notifications.
            if (criticalAssignments.size >= 11) {
                val title = String.format(
                    resources.getString(R.string.notifications_multiple_critical_title_format),
                    criticalAssignments.size
                )
                val body = resources.getString(R.string.notifications_multiple_critical_body)
                Notifications.showNewAssignment(
                    context,
                    title,
                    body,
                    assignmentId = null,
                    category = WorkforceNotification.MultipleCriticalNewAssignments
                )
            }
            else if (criticalAssignments.isNotEmpty()) {
                for (assignment in criticalAssignments) {
                    val title = resources.getString(R.string.notifications_single_critical_title)
                    val body = findNotificationBody(resources, assignment)
                    // requireNotNull throws if a new assignment has no global ID.
                    Notifications.showNewAssignment(
                        context,
                        title,
                        body,
                        requireNotNull(assignment.globalId),
                        WorkforceNotification.IndividualCriticalNewAssignemnt
                    )
                }
            }
        }

        // Non-critical assignments follow the same threshold of 11, using their own strings and
        // categories.
        assignmentsByCritical[false]?.let { nonCriticalAssignments ->
            // Post only one "multiple assignments" notification if there are too many
            // individual notifications.
            if (nonCriticalAssignments.size >= 11) {
                val title = String.format(
                    resources.getString(R.string.notifications_multiple_noncritical_title_format),
                    nonCriticalAssignments.size
                )
                val body = resources.getString(R.string.notifications_multiple_noncritical_body)
                Notifications.showNewAssignment(
                    context,
                    title,
                    body,
                    assignmentId = null,
                    category = WorkforceNotification.MultipleNoncriticalNewAssignments
                )
            }
            else if (nonCriticalAssignments.isNotEmpty()) {
                for (assignment in nonCriticalAssignments) {
                    val title = resources.getString(R.string.notifications_single_noncritical_title)
                    val body = findNotificationBody(resources, assignment)
                    Notifications.showNewAssignment(
                        context,
                        title,
                        body,
                        requireNotNull(assignment.globalId),
                        WorkforceNotification.IndividualNoncriticalNewAssignemnt
                    )
                }
            }
        }
    }

    private fun findNotificationBody(resources: Resources, assignment: Assignment): String {
        val bodyFormat = resources.getString(R.string.notifications_body_format)
        // A missing location description becomes an empty string, so the format still receives two
        // arguments.
        val location = assignment.locationDescription ?: ""
        return String.format(bodyFormat, assignment.title, location)
    }

}
