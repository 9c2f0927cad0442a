package com.esri.workforce.profile

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData

import com.esri.utilities.Event
import com.esri.utilities.logs.Logger
import com.esri.utilities.raiseEvent
import com.esri.workforce.R
import com.esri.workforce.Settings

/**
 * Exposes the troubleshooting settings and events.
 */
class TroubleshootViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Keeps track of whether the logging setting is turned on or off.
     */
    var shouldLog = MutableLiveData(Settings.isLoggingEnabled)

    /**
     * Backing property to manage the state of the show logs button.
     */
    private val _showLogsEvent = MutableLiveData<Event<Unit>>()

    /**
     * Emits [Event] to signal a user event to display the application logs.
     */
    val showLogsEvent: LiveData<Event<Unit>>
        get() = _showLogsEvent

    /**
     * Exposes the subtitle for the maximum assignments list tile.
     */
    val maximumAssignmentsSubtitle =
        MediatorLiveData<String>().apply {
            // The subtitle is rebuilt from the current setting each time the setting emits; the
            // emitted value itself is not used.
            addSource(Settings.maxAssignmentsCount.asLiveData()) { value = maxAssignmentsText(application) }
        }

    private fun maxAssignmentsText(application: Application) =
        if (Settings.maxAssignmentsCount.value == Int.MAX_VALUE)
            application.resources.getString(R.string.no_limit)
        else
            Settings.maxAssignmentsCount.value.toString()

    /**
     * Toggles logging on and off.
     */
    fun toggleLogs() {
        // The new state is the inverse of the stored setting, not of shouldLog. The three
        // assignments below keep the switch, the stored setting and the Logger in step.
        val enabled = !Settings.isLoggingEnabled
        shouldLog.value = enabled
        Settings.isLoggingEnabled = enabled
        Logger.isLoggingEnabled = enabled
    }

    /**
     * Event emitter for the show logs button click.
     */
    fun showLogs() {
        _showLogsEvent.raiseEvent()
    }

    /**
     * Backing property to manage the display of the maximum assignments prompt.
     */
    private val _showMaxAssignmentsPrompt = MutableLiveData<Event<String>>()

    /**
     * Emits [Event] to signal a user event to display the maximum assignments prompt and give the existing default text
     */
    val showMaxAssignmentsPrompt: LiveData<Event<String>>
        get() = _showMaxAssignmentsPrompt

    /**
     * Show the prompt to input maximum assignments count.
     */
    fun showMaxAssignmentsPrompt() {
        // Event emitter for the maximum assignments prompt.
        _showMaxAssignmentsPrompt.raiseEvent(
            // Default text for existing preference. If there is no limit, leave prompt text blank.
            if (Settings.maxAssignmentsCount.value == Int.MAX_VALUE) "" else Settings.maxAssignmentsCount.value.toString()
        )
    }

    /**
     * Store the entered maximum assignments count to preferences.
     */
    fun setMaxAssignmentsCount(input: String) {
        // Convert input to int, and if it is not a number, use the max int value.
        val maxAssignmentCount = input.toIntOrNull() ?: Int.MAX_VALUE
        // Zero and negative counts are ignored and the stored value stays. Blank, non-numeric or
        // out-of-range input such as "9999999999" becomes Int.MAX_VALUE, meaning no limit.
        if (maxAssignmentCount > 0)
            Settings.setMaxAssignmentsCount(maxAssignmentCount)
    }
}
