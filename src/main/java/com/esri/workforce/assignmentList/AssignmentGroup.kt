/*
 * Pairs an optional section header with the assignments listed under it.
 */
package com.esri.workforce.assignmentList

data class AssignmentGroup(
        val headerViewModel: AssignmentHeaderViewModel?,
        val assignments: List<AssignmentListItemViewModel>
) : AssignmentGroupType
