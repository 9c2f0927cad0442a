/*
 * Callable wrapper that raises the view model's take-video event each time it is invoked.
 */
package com.esri.workforce

import com.esri.utilities.raiseEvent

internal class AssignmentDetailsViewModelAddMediaRecordVideo(
    private val model: AssignmentDetailsViewModel
) : () -> Unit {
    override fun invoke() = model._takeVideoEvent.raiseEvent()
}
