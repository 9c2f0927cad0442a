/*
 * Holds an assignment type action's optional URL template and prompt text.
 */
package com.esri.workforce.models

data class AssignmentTypeAction(
    val urlTemplate: String?,
    val prompt: String?
)
