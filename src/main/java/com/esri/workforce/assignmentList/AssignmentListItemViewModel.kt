package com.esri.workforce.assignmentList

import android.content.Context
import com.esri.workforce.R
import com.esri.workforce.models.Assignment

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
