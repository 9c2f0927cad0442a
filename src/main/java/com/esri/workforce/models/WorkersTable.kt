package com.esri.workforce.models

/** This object contains the fields used in the Workers feature table. */
object WorkersTable {

    /**
     * Attribute names Worker reads and writes; must match the table's fields.
     */
    object Fields {
        const val userID = "userid"
        const val name = "name"
        const val contactNumber = "contactnumber"
        const val title = "title"
        const val status = "status"
        const val notes = "notes"
    }
}
