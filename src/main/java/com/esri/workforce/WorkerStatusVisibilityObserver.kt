/*
 * Reacts to worker status visibility changes: true asks the fragment to show the popup, and false
 * dismisses the current popup if there is one.
 */
package com.esri.workforce

import androidx.lifecycle.Observer

class WorkerStatusVisibilityObserver(private val fragment: MainFragment) : Observer<Boolean> {
    override fun onChanged(show: Boolean) {
        if (show) {
            fragment.showWorkerStatusPopup()
        } else {
            fragment.workerStatusPopup?.dismiss()
        }
    }
}
