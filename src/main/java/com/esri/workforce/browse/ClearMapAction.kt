package com.esri.workforce.browse

import com.esri.workforce.MapSegue

/** A function that clears the current map. */
class ClearMapAction(val mapSegueDelegate: Lazy<MapSegue>): (Unit) -> Unit {
    /**
     * The map segue is resolved only when invoked, not at construction.
     */
    override fun invoke(it: Unit) = mapSegueDelegate.value.clearMap()
}
