/*
 * Names the attribute field that stores an assignment type's description.
 */
package com.esri.workforce.models

object AssignmentTypeTable {
    object Fields {
        const val description = "description"
    }
}
