/*
 * Reacts to sort menu visibility changes: true asks the fragment to show the menu, and false
 * dismisses its popup if one exists.
 */
package com.esri.workforce

import androidx.lifecycle.Observer

class SortMenuVisibilityObserver(private val fragment: MainFragment) : Observer<Boolean> {
    override fun onChanged(show: Boolean) {
        if (show) {
            fragment.showSortMenu()
        } else {
            fragment.sortMenuPopup?.dismiss()
        }
    }
}
