package com.esri.workforce.assignmentList

/**
 * A comparator that compares assignment list items by their priority in descending order.
 */
class PriorityDescendingComparator : Comparator<AssignmentListItemViewModel> {

    override fun compare(p0: AssignmentListItemViewModel, p1: AssignmentListItemViewModel): Int {
        val o1 = p0.assignment.priority
        val o2 = p1.assignment.priority

        // The arguments are swapped so a higher priority sorts first, for example 3 before 1.
        return compareValues(o2, o1)
    }
}
