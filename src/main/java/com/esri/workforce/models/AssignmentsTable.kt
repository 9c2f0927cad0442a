/*
 * Gathers the Assignments table name and the lower-case attribute field names of its records as
 * compile-time string constants.
 */
package com.esri.workforce.models

object AssignmentsTable {
    const val TABLE_NAME = "Assignments"

    object Fields {
        const val assignedDate = "assigneddate"
        const val completedDate = "completeddate"
        const val declineDate = "declineddate"
        const val declinedComment = "declinedcomment"
        const val description = "description"
        const val dispatcherID = "dispatcherid"
        const val dueDate = "duedate"
        const val inProgressDate = "inprogressdate"
        /**
         * Property and field names differ here: the stored field is location, not
         * locationdescription.
         */
        const val locationDescription = "location"
        const val notes = "notes"
        const val pausedDate = "pauseddate"
        const val priority = "priority"
        const val status = "status"
        /**
         * Likewise the stored field is assignmenttype rather than type.
         */
        const val type = "assignmenttype"
        const val workOrderId = "workorderid"
        const val workerId = "workerid"
    }
}
