package com.esri.workforce.assignmentList

/**
 * A comparator that compares assignment list items by their global id using the provided [comparator].
 */
class GlobalIdComparator constructor(private val comparator: Comparator<Any?>) :
    Comparator<AssignmentListItemViewModel> {

    /**
     * Null placement and sort direction of global ids come from the given comparator.
     */
    override fun compare(p0: AssignmentListItemViewModel, p1: AssignmentListItemViewModel) =
        comparator.compare(p0.assignment.globalId, p1.assignment.globalId)
}
