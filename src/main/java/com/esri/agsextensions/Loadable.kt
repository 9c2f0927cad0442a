package com.esri.agsextensions

import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable

/**
 * Load the supplied list of loadable objects in order.  If any fail to load, return the first one that failed.  Otherwise, return null.
 */
suspend fun loadObjectsSequential(loadables: List<Loadable>): Loadable? {
    var remainingObjects = loadables
    while (remainingObjects.isNotEmpty()) {
        val next = remainingObjects.first()
        next.tryLoad()
        // Stops at the first object that is not LOADED, so later objects are never attempted.
        if (next.loadStatus != LoadStatus.LOADED) {
            return next
        }
        remainingObjects = remainingObjects.subList(1, remainingObjects.size)
    }
    // An empty list or all objects loaded gives null.
    return null
}
