/*
 * Formats an assignment's due date with the default locale's formats, using date plus time when
 * hasDueTime is set and date only otherwise. Returns an empty string when there is no due date.
 */
package com.esri.workforce

import androidx.arch.core.util.Function

import com.esri.workforce.models.Assignment

import java.text.DateFormat

class AssignmentDueDateMapper<I, O> : Function<Assignment, String> {
  override fun apply(o: Assignment): String = o.dueDate?.let { dueDate ->
    val nowWithDueTime = o.hasDueTime
    val formatter =
        if (nowWithDueTime) DateFormat.getDateTimeInstance() else DateFormat.getDateInstance()
    formatter.format(dueDate.time)
  }.orEmpty()
}
