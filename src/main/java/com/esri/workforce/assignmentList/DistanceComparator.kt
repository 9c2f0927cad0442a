package com.esri.workforce.assignmentList

import com.esri.agsextensions.DistanceHelper

/**
 * A comparator that compares assignment list items by their geodetic distance from the current location using the
 * provided [comparator].
 */
class DistanceComparator constructor(
    private val comparator: Comparator<Double?>,
    private val viewModel: AssignmentListViewModel
) : Comparator<AssignmentListItemViewModel> {

    override fun compare(p0: AssignmentListItemViewModel, p1: AssignmentListItemViewModel): Int {
        // Both distances are worked out again from the latest location on every comparison;
        // nothing is cached between comparisons.
        val o1 = DistanceHelper.geodeticDistanceInMeters(
            viewModel.locationLiveData.value,
            p0.assignment.location
        )
        val o2 = DistanceHelper.geodeticDistanceInMeters(
            viewModel.locationLiveData.value,
            p1.assignment.location
        )

        // The supplied comparator decides where null distances fall.
        return comparator.compare(o1, o2)
    }
}
