package com.esri.utilities

/**
 * An event that requests an error alert with the given title and message.
 */
data class ShowErrorAlert(val title: String, val message: String)
