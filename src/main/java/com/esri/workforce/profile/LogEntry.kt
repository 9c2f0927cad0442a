package com.esri.workforce.profile

/**
 * A data class to hold a log entry for display in the logs recycler view.
 */
data class LogEntry(val logData: String, val time: String)
