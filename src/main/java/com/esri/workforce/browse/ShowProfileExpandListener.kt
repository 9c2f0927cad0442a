package com.esri.workforce.browse

import android.view.Menu
import android.view.MenuItem
import com.esri.workforce.R

/**
 * A [MenuItem.OnActionExpandListener] that hides the 'Show profile' menu item while the action view
 * is expanded and shows it again when the action view is collapsed.
 */
class ShowProfileExpandListener(private val menu: Menu) : MenuItem.OnActionExpandListener {
    /**
     * Returning true lets the collapse proceed while the profile item reappears.
     */
    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        menu.findItem(R.id.show_profile).isVisible = true

        return true
    }

    /**
     * Returning true lets the expand proceed. The profile item stays hidden until collapse.
     */
    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
        menu.findItem(R.id.show_profile).isVisible = false

        return true
    }
}
