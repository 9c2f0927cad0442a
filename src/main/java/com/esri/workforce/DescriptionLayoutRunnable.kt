/*
 * Passes the description view's layout, once one exists, to updateShowMoreVisibility; a null
 * layout does nothing.
 */
package com.esri.workforce

internal class DescriptionLayoutRunnable(private val fragment: AssignmentDetailsFragment) : Runnable {
    override fun run() {
        fragment.descriptionTextView.layout?.let {
            fragment.updateShowMoreVisibility(it)
        }
    }
}
