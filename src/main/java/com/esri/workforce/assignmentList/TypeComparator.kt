package com.esri.workforce.assignmentList

import java.util.Locale

/**
 * A comparator that compares assignment list items by their type, ignoring case.
 */
class TypeComparator : Comparator<AssignmentListItemViewModel> {

    override fun compare(p0: AssignmentListItemViewModel, p1: AssignmentListItemViewModel): Int {
        // Lowercasing in the default locale makes "Repair" and "repair" equal, so results can
        // differ between device locales.
        val o1 = p0.assignment.type.toLowerCase(Locale.getDefault())
        val o2 = p1.assignment.type.toLowerCase(Locale.getDefault())

        return compareValues(o1, o2)
    }
}
