/*
 * Each constant is one kind of notification, with its own channel ID and localized title. The
 * nested enums list the actions that new-assignment notifications can offer.
 */
package com.esri.workforce

import android.content.Context
import android.content.res.Resources

enum class WorkforceNotification {
    IndividualNoncriticalNewAssignemnt,
    IndividualCriticalNewAssignemnt,
    MultipleNoncriticalNewAssignments,
    MultipleCriticalNewAssignments,
    BackgroundSync
    ;

    /**
     * The ID joins the package name, the app-name string and the constant's name with hyphens, so
     * each constant gets its own channel. Renaming a constant or changing the app-name string
     * changes the ID.
     */
    fun getChannelId(context: Context): String {
        return "${context.packageName}-${context.getString(R.string.app_name)}-$name"
    }

    /**
     * The exhaustive `when` maps each constant to its own title string, so adding a constant fails
     * to compile until it has a title here.
     */
    fun getTitle(resources: Resources): String {
        return when (this) {
            IndividualNoncriticalNewAssignemnt -> resources.getString(R.string.notifications_individual_noncritical_new_assignemnt_title)
            IndividualCriticalNewAssignemnt -> resources.getString(R.string.notifications_individual_critical_new_assignemnt_title)
            MultipleNoncriticalNewAssignments -> resources.getString(R.string.notifications_multiple_noncritical_new_assignemnt_title)
            MultipleCriticalNewAssignments -> resources.getString(R.string.notifications_multiple_critical_new_assignemnt_title)
            BackgroundSync -> resources.getString(R.string.notifications_background_sync_title)
        }
    }

    enum class IndividualNewAssignemntActions {
        ShowDetails,
        ;
    }

    enum class MultipleNewAssignmentsActions {
        ShowAssignmentsList,
        ;
    }

}
