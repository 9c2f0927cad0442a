/*
 * Formats an item's assignment global ID in braces and single quotes, e.g. '{abc}'.
 */
package com.esri.workforce.assignmentList

object GlobalIdValueFormatter: Function1<AssignmentListItemViewModel, CharSequence> {
  override fun invoke(it: AssignmentListItemViewModel) =
    "'{${it.assignment.globalId}}'"
}
