/*
 * Serves as a View click callback that ignores the clicked view and runs the directions action
 * with the stored context.
 */
package com.esri.workforce

import android.content.Context
import android.view.View

import com.esri.workforce.actions.DirectionsAction

class ActionsForPopupClickHandler(
    private val directionsAction: DirectionsAction,
    private val context: Context
) : Function1<View, Unit> by {
    directionsAction.execute(context)
}
