package com.esri.agsextensions

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.EnvelopeBuilder
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap

/**
 * The full extent of the map including basemap and operational layers in its spatial reference. Null if
 * the [ArcGISMap.getSpatialReference] is null. Basemap and operational layers that do not have a full
 * extent are ignored.
 */
val ArcGISMap.fullExtent: Envelope?
    get() {
        // Without a map spatial reference there is nothing to project the layer extents into, so
        // the result is null.
        val mapSpatialReference = spatialReference ?: return null
        // Basemap extents that do not project to an Envelope are dropped rather than failing.
        val basemapExtents = basemap
            .baseLayers
            .mapNotNull { it.fullExtent }
            .map { GeometryEngine.project(it, mapSpatialReference) }
            .filterIsInstance<Envelope>()
        val operationalLayersExtents = flattenedOperationalLayers
            .mapNotNull { it.fullExtent }
            .map { GeometryEngine.project(it, mapSpatialReference) }
            .filterIsInstance<Envelope>()
        // If no layer has a full extent, the union loop runs zero times and the builder's starting
        // extent is returned, not null.
        val unionOfExtents = EnvelopeBuilder(mapSpatialReference).apply {
            for (ext in (basemapExtents + operationalLayersExtents)) unionOf(ext)
        }
        return unionOfExtents.extent
    }

/**
 * Follows any group layers recursively, returning a collection of all leaf-level Layer instances.
 */
val ArcGISMap.flattenedOperationalLayers: Collection<Layer>
    get() {
        return operationalLayers.flatMap(::layerOrSublayers)
    }

/**
 * Group layers never appear in the result, only their leaves. An empty group contributes nothing.
 */
private fun layerOrSublayers(layer: Layer): Collection<Layer> =
    if (layer is GroupLayer) {
        layer.layers.flatMap { layerOrSublayers(it) }
    } else {
        listOf(layer)
    }

/**
 * Follows any group layers recursively, returning a collection of all leaf-level Layer instances that
 * are marked visible.
 */
val ArcGISMap.visibleFlattenedOperationalLayers: Collection<Layer>
    get() {
        return operationalLayers.flatMap(::visibleLayerOrSublayers)
    }

/**
 * A hidden group hides its whole subtree, even children whose own isVisible is true.
 */
private fun visibleLayerOrSublayers(layer: Layer): Collection<Layer> =
    if (layer.isVisible) {
        if (layer is GroupLayer) {
            layer.layers.flatMap { visibleLayerOrSublayers(it) }
        } else {
            listOf(layer)
        }
    } else {
        emptyList()
    }
