package com.esri.utilities

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esri.utilities.actionsheet.ActionViewModel
import kotlin.Unit

/**
 * Provides [LiveData] that tracks [ActionViewModel]s and the values required to configure an
 * action toolbar.
 */
class ActionToolbarViewModel : ViewModel() {

  /**
   * The enabled state for the associated action toolbar.
   */
  val isEnabled = MutableLiveData(true)

  /**
   * The visible state for the associated action toolbar.
   */
  val showToolbar = MutableLiveData(false)

  /**
   * The current data state for the associated action toolbar that tracks the [List] of
   * [ActionViewModel]s present in an action toolbar.
   */
  val actions = MutableLiveData<List<ActionViewModel>>(emptyList())

  /**
   * Event for showing the full action toolbar.
   */
  val showFullEvent = MutableLiveData<Event<Unit>>()

  /**
   * Resets the action toolbar.
   */
  fun reset() {
    // Restores the initial values the properties are created with; showFullEvent is left
    // unchanged.
    isEnabled.value = true
    showToolbar.value = false
    actions.value = emptyList()
  }
}
