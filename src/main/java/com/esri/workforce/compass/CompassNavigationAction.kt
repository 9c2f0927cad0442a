/*
 * Action that starts compass navigation toward one geo element by writing that element into a
 * shared compass navigation view model.
 */
package com.esri.workforce.compass

import android.content.Context
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.workforce.R
import com.esri.workforce.actions.Action
import com.esri.workforce.loadThemedImage

/** Provides an [Action] to initiate compass navigation. */
class CompassNavigationAction(
    private val compassNavigationViewModel: CompassNavigationViewModel,
    private val geoElement: GeoElement,
    context: Context
) : Action(context.getString(R.string.compass), context.loadThemedImage(R.drawable.compass_action_icon)) {
    
    /**
     * Always executable, whatever the context.
     */
    override fun canExecute(context: Context): Boolean = true
    
    override fun execute(context: Context) {
        // Sets the target element before raising the started flag.
        compassNavigationViewModel.selectedElement.value = geoElement
        compassNavigationViewModel.started.value = true
    }
}
