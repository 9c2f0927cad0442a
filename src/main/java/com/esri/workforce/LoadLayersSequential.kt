package com.esri.workforce

import com.esri.agsextensions.loadObjectsSequential
import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.ArcGISMap

/** Load all layers and tables of the arcgis map sequentially. */
suspend fun loadLayersSequential(map: ArcGISMap): Loadable? {

    // The outcome is judged by loadStatus rather than by this call.
    map.tryLoad()

    // Only proceed if the map is loaded.
    if (map.loadStatus != LoadStatus.LOADED) return null

    // Collect the loadable operational layers, base layers and tables of the map.
    val layers = map.operationalLayers.filterIsInstance<Loadable>()
    val baseLayers = map.basemap.baseLayers.filterIsInstance<Loadable>()
    val tables = map.tables.filterIsInstance<Loadable>()
    // Objects load one after another, in this order: operational layers, then base layers, then
    // tables. Null means the map itself did not load.
    val objectsToLoad = layers + baseLayers + tables

    return loadObjectsSequential(objectsToLoad)
}
