/*
 * Marker type that lets groups and the footer share one list.
 */
package com.esri.workforce.assignmentList

interface AssignmentGroupType
