/*
 * Click handler that runs the stored action with the stored context and ignores the clicked view.
 */
package com.esri.workforce

import android.content.Context
import android.view.View
import com.esri.workforce.actions.Action

private class AssignmentDetailsViewModelFindActionsClick(
    private val action: Action,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(view: View) = action.execute(context)
}
