/*
 * Finishes a show or hide animation of the fragment's assignments list toolbar, then clears the
 * fragment's pending toolbar target when the animation ends.
 */
package com.esri.workforce

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AssignmentsListToolbarAnimationListener(
    private val show: Boolean,
    private val fragment: MainFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            val visibility =
                fragment.isUpdatingAssignmentsListToolbarTo
            // After a hide, GONE is applied only while it is still the recorded target; null or
            // another value leaves the toolbar as it is.
            if (visibility == View.GONE) {
                fragment.assignmentsListToolbar.visibility =
                    View.GONE
            }
        }
        fragment.isUpdatingAssignmentsListToolbarTo = null
    }
}
