/*
 * Orders actions by title using compareValues, which sorts a null title before any non-null one.
 */
package com.esri.workforce

import com.esri.workforce.actions.Action
import kotlin.comparisons.compareValues

class AssignmentDetailsViewModelFindActionsSortedBy<T> : Comparator<Action> {
    override fun compare(a: Action, b: Action) = compareValues(a.title, b.title)
}
