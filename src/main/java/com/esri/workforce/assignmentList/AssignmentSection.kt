/*
 * Enumerates the list's section kinds and turns each into a display title from string resources.
 * The grouping code maps the priority constants to assignment priorities and uses the due-date
 * constants as headers in a fixed order. Generic maps to an empty string instead of a resource.
 */
package com.esri.workforce.assignmentList

import android.content.res.Resources
import com.esri.workforce.R

enum class AssignmentSection {
    Generic,
    CriticalPriority,
    HighPriority,
    MediumPriority,
    LowPriority,
    NoPriority,
    OverDue,
    DueToday,
    DueThisWeek,
    DueThisMonth,
    DueLater,
    NoDueDate,
    AssignmentType;

    /**
     * The when covers every constant, so a new constant does not compile until it is given a
     * title.
     */
    fun getTitle(resources: Resources): String {
        return when (this) {
            Generic -> ""
            CriticalPriority -> resources.getString(R.string.section_title_critical_priority)
            HighPriority -> resources.getString(R.string.section_title_high_priority)
            MediumPriority -> resources.getString(R.string.section_title_medium_priority)
            LowPriority -> resources.getString(R.string.section_title_low_priority)
            NoPriority -> resources.getString(R.string.section_title_no_priority)
            OverDue -> resources.getString(R.string.section_title_overdue)
            DueToday -> resources.getString(R.string.section_title_due_today)
            DueThisWeek -> resources.getString(R.string.section_title_due_this_week)
            DueThisMonth -> resources.getString(R.string.section_title_due_this_month)
            DueLater -> resources.getString(R.string.section_title_due_later)
            NoDueDate -> resources.getString(R.string.section_title_no_due_date)
            AssignmentType -> resources.getString(R.string.section_title_assignment_type)
        }
    }
}
