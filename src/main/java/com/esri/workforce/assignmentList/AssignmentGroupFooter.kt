/*
 * Wraps a footer view model as one entry of the grouped list.
 */
package com.esri.workforce.assignmentList

data class AssignmentGroupFooter(val assignmentFooterViewModel: AssignmentFooterViewModel): AssignmentGroupType
