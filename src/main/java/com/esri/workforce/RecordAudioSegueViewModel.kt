package com.esri.workforce

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esri.utilities.Event

/**
 * Carries the recording screen's result back to assignment details, both sharing this view model
 * in the bottom sheet graph. The event holds the recorded file's path, or "" when the recording
 * was discarded.
 */
class RecordAudioSegueViewModel : ViewModel() {

    val audioFilePathEvent = MutableLiveData<Event<String>>()
}
