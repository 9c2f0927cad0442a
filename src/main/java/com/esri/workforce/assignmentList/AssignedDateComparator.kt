package com.esri.workforce.assignmentList

/**
 * A comparator that compares assignment list items by their assigned date using the provided [comparator].
 */
class AssignedDateComparator constructor(private val comparator: Comparator<Any?>) :
    Comparator<AssignmentListItemViewModel> {

    /**
     * Null placement and sort direction come from the supplied comparator, not from here.
     */
    override fun compare(p0: AssignmentListItemViewModel, p1: AssignmentListItemViewModel) =
        comparator.compare(p0.assignment.assignedDate, p1.assignment.assignedDate)
}
