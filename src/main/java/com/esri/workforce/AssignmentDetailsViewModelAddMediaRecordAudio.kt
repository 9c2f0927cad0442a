/*
 * Callable wrapper that raises the view model's record-audio event each time it is invoked.
 */
package com.esri.workforce

import com.esri.utilities.raiseEvent

internal class AssignmentDetailsViewModelAddMediaRecordAudio(
    private val model: AssignmentDetailsViewModel
) : () -> Unit {
    override fun invoke() = model._showRecordAudioEvent.raiseEvent()
}
