package com.esri.workforce.assignmentList

/**
 * A comparator that compares assignment list items by their due date using the provided [comparator].
 */
class DueDateComparator constructor(private val comparator: Comparator<Any?>) :
    Comparator<AssignmentListItemViewModel> {

    /**
     * Null placement and sort direction of due dates come from the given comparator.
     */
    override fun compare(p0: AssignmentListItemViewModel, p1: AssignmentListItemViewModel) =
        comparator.compare(p0.assignment.dueDate, p1.assignment.dueDate)
}
