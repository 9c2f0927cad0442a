package com.esri.workforce.assignmentList

import androidx.arch.core.util.Function
import com.esri.workforce.R

/**
 * Maps values of the assignment filter to a resource id of the corresponding filter title.
 */
class FilterTitleMapper : Function<AssignmentFilter?, Int> {

    /**
     * Every other value, including null, falls back to the to-do title.
     */
    override fun apply(filter: AssignmentFilter?) =
        if (filter == AssignmentFilter.Completed) R.string.list_option_completed else R.string.list_option_todo
}
