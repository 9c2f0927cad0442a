/*
 * Lists the ways assignments can be sorted and maps each one to a localized title and to the
 * ordered sections used to group its results. Priority and due-date sorting split results into
 * several buckets, while the other three sort types use a single generic section.
 */
package com.esri.workforce.assignmentList

import android.content.res.Resources
import com.esri.workforce.R

enum class SortType {
    Priority,
    Distance,
    DueDate,
    DateAssigned,
    AssignmentType;

    /** @return the user friendly title for the [SortType]. */
    fun getTitle(resources: Resources): String {
        // The when is exhaustive, so adding a constant forces a title to be added here.
        return when (this) {
            Priority -> resources.getString(R.string.sort_type_priority)
            Distance -> resources.getString(R.string.sort_type_distance)
            DueDate -> resources.getString(R.string.sort_type_due_date)
            DateAssigned -> resources.getString(R.string.sort_type_date_assigned)
            AssignmentType -> resources.getString(R.string.sort_type_assignment_type)
        }
    }

    /** @return a list of [assignment sections][AssignmentSection]. */
    fun getSections(): List<AssignmentSection> {
        // Sections are returned in list order. For example, Priority gives five, from
        // CriticalPriority down to NoPriority.
        return when (this) {
            Priority -> listOf(
                AssignmentSection.CriticalPriority,
                AssignmentSection.HighPriority,
                AssignmentSection.MediumPriority,
                AssignmentSection.LowPriority,
                AssignmentSection.NoPriority
            )
            Distance -> listOf(AssignmentSection.Generic)
            // Gives six buckets, from overdue through to no due date.
            DueDate -> listOf(
                AssignmentSection.OverDue,
                AssignmentSection.DueToday,
                AssignmentSection.DueThisWeek,
                AssignmentSection.DueThisMonth,
                AssignmentSection.DueLater,
                AssignmentSection.NoDueDate
            )
            DateAssigned -> listOf(AssignmentSection.Generic)
            AssignmentType -> listOf(AssignmentSection.Generic)
        }
    }
}
