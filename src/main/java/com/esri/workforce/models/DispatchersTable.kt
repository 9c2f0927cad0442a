/*
 * Lists attribute field names for dispatcher records as string constants.
 */
package com.esri.workforce.models

object DispatchersTable {
    object Fields {
        const val contactNumber = "contactnumber"
        const val name = "name"
        const val userID = "userid"
    }
}
